/*
 * Runnable that passes the uploaded URL to onUploadCompleted. It does nothing when no callback was
 * given, so it can be posted without checking the callback first.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.libraryeva.listener.UploadCallback;

public class SafeUploadCompleteTask implements Runnable {
    public final ISCPEngine engine;
    public final UploadCallback callback;
    public final String url;

    public SafeUploadCompleteTask(ISCPEngine engine, UploadCallback callback, String url) {
        this.engine = engine;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onUploadCompleted(url);
        }
    }
}
