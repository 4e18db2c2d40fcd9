/*
 * Handles the result of uploading the recorded audio. On success, the remote URL is written into
 * the report JSON under view.audioUrl and the updated report is passed to notifySuccess.
 * Completion is then posted after a 100 ms delay. On failure, only an engine error with code -1000
 * is dispatched, and the UploadCallback is not called.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.listener.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.EvLog;

public class ReportDataCallback implements IscpCallback<String> {
    public final ISCPEngine engine;
    public final String reportData;
    public final JSONObject reportJson;
    public final String tag;
    public final String kind;
    public final UploadCallback callback;

    public ReportDataCallback(ISCPEngine engine, String reportData, JSONObject reportJson, String tag, String kind, UploadCallback callback) {
        this.engine = engine;
        this.reportData = reportData;
        this.reportJson = reportJson;
        this.tag = tag;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final String remoteUrl) {
        // Falls back to the unmodified reportData when there is no JSON, or when editing it fails.
        String newData = reportData;
        if (reportJson != null) {
            try {
                // Edits reportJson in place; this throws JSONException when "view" is missing or
                // is not an object.
                reportJson.getJSONObject("view").put("audioUrl", remoteUrl);
                newData = reportJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EvLog.i("com.cyvonex.iscp.engine.internal.ISCPEngine", "IscpReporter success,newData is " + newData);

        engine.notifySuccess(newData, tag, kind, true);

        // Posted after notifySuccess, so the report result reaches the engine first and upload
        // completion follows about 100 ms later.
        engine.postUploadDelayed(callback, remoteUrl, 100L);
    }

    @Override
    public void onFail() {
        EvLog.w("com.cyvonex.iscp.engine.internal.ISCPEngine", "IscpReporter fail, report fail");
        Constants.trackError("report fail", engine.magicNumber);
        engine.dispatchError(-1000, "upload to cdn fail", true);
    }
}
