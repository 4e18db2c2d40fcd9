/*
 * Receives the outcome of the CDN upload started by IscpUploader.uploadWithToken. Success moves
 * the chain on to the upload-complete report with the same score id, appId, token and granted
 * keys. Failure is tracked and logged, and it ends the chain with onFail on the caller's callback.
 * Progress is only logged.
 */
package cloud.fendalix.upload;

import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.libraryeva.core.Constants;

import app.config3.EvLog;
import sdk.speech.cloud.net.client.RequestClient;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

public final class UploadCallback2
    implements IUploadCallback
{

    public final String scoreId;
    public final String appId;
    public final String accessToken;
    /**
     * Granted keys from the token response, in the same order as the uploaded files.
     */
    public final List keys;
    public final RequestClient requestClient;
    public final IscpCallback callback;

    public UploadCallback2(String scoreid, String appid, String accesstoken, List list, RequestClient requestclient, IscpCallback ispcallback)
    {
        scoreId = scoreid;
        appId = appid;
        accessToken = accesstoken;
        keys = list;
        requestClient = requestclient;
        callback = ispcallback;
    }

    @Override
    public void onFail(int code, String errorMsg)
    {
        Constants.trackError((new StringBuilder()).append("upload failed, errorMsg=").append(errorMsg).toString(), scoreId);
        EvLog.logWarning(IscpUploader.getTag(), (new StringBuilder()).append("reportSuccess request is fail\uFF0Ccode=").append(code).append(",errorMsg=").append(errorMsg).toString());
        callback.onFail();
    }

    @Override
    public void onSuccess(int code)
    {
        EvLog.logDebug(IscpUploader.getTag(), "======>\u4E0A\u4F20CDN\u6587\u4EF6\uFF0C\u6210\u529F ");
        // The same access token and keys that drove the upload go into the complete request, so
        // the platform is told which keys were uploaded under that token.
        IscpUploader.reportUploadComplete(scoreId, appId, accessToken, keys, requestClient, callback);
    }

    @Override
    public void updataProgress(int progress)
    {
        EvLog.logVerbose(IscpUploader.getTag(), (new StringBuilder()).append("reportSuccess request is progress\uFF0C").append(progress).toString());
    }
}
