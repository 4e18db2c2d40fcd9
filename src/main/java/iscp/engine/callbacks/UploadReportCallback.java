/*
 * Bridges a report request's outcome to the engine. Success hands the returned data to
 * postUploadResult with the callback, while failure calls notifyUploadComplete with the callback
 * alone.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;

public class UploadReportCallback implements IscpCallback<String> {
    public final ISCPEngine engine;
    public final UploadCallback callback;

    public UploadReportCallback(ISCPEngine engine, UploadCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        engine.postUploadResult(callback, data);
    }

    @Override
    public void onFail() {
        engine.notifyUploadComplete(callback);
    }
}
