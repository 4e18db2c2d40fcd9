/*
 * Runnable that calls onUploadCompleted with the URL. There is no null check, so the callback it
 * is built with must be non-null.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.libraryeva.listener.UploadCallback;

public class UploadCompleteTask implements Runnable {
    public final ISCPEngine engine;
    public final UploadCallback callback;
    public final String url;

    public UploadCompleteTask(ISCPEngine engine, UploadCallback callback, String url) {
        this.engine = engine;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        callback.onUploadCompleted(url);
    }
}
