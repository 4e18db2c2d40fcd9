/*
 * Runnable that calls onUploadFailed on its callback. With no null check, it requires a non-null
 * callback.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.libraryeva.listener.UploadCallback;

public class UploadFailedTask implements Runnable {
    public final ISCPEngine engine;
    public final UploadCallback callback;

    public UploadFailedTask(ISCPEngine engine, UploadCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onUploadFailed();
    }
}
