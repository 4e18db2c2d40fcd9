/*
 * Receives the platform's reply to the upload-token request and decides whether the upload chain
 * goes on. It carries every value the next step needs, from the score id to the RequestClient,
 * because the asynchronous steps share no other state. A reply holding an access token continues
 * to IscpUploader.dispatchUpload. An error, or a reply without a token, ends the chain with
 * callback.onFail.
 */
package cloud.fendalix.upload;

import cdn.transfer.upload.manager.UploadManager;
import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadGetTokenRequest;
import com.cyvonex.libraryeva.core.Constants;

import app.config3.EvLog;
import sdk.speech.cloud.net.client.RequestClient;

import java.util.List;

import rx.Subscriber;

public final class TokenRequestSubscriber extends Subscriber<Response<TokenResponse>>
{
    public final String scoreId;
    /**
     * The caller's callback, which this class ends with onFail on any token failure.
     */
    public final IscpCallback callback;
    /**
     * Holds the requested keys and the appId that the upload step reads back after the token
     * arrives.
     */
    public final UploadGetTokenRequest tokenRequest;
    public final UploadManager uploadManager;
    public final List filePaths;
    public final RequestClient requestClient;

    public TokenRequestSubscriber(String scoreid, IscpCallback ispcallback, UploadGetTokenRequest uploadgettokenrequest, UploadManager uploadmanager, List list, 
            RequestClient requestclient)
    {
        super();
        scoreId = scoreid;
        callback = ispcallback;
        tokenRequest = uploadgettokenrequest;
        uploadManager = uploadmanager;
        filePaths = list;
        requestClient = requestclient;
    }

    @Override
    public void onCompleted()
    {
        EvLog.logVerbose(IscpUploader.getTag(), "\u4E91\u5E73\u53F0\u8BF7\u6C42\u83B7\u53D6getToken\u7ED3\u675F");
    }

    @Override
    public void onError(Throwable throwable)
    {
        // The failure is tracked under scoreId and logged before the caller is told, so both
        // records exist by the time onFail runs.
        Constants.trackError((new StringBuilder()).append("\u4E91\u5E73\u53F0\u8BF7\u6C42\u83B7\u53D6getToken\u9519\u8BEF:").append(throwable.getMessage()).toString(), scoreId);
        EvLog.logError(IscpUploader.getTag(), (new StringBuilder()).append("\u4E91\u5E73\u53F0\u8BF7\u6C42\u83B7\u53D6getToken\u9519\u8BEF:").append(throwable.getMessage()).toString());
        callback.onFail();
    }

    @Override
    public void onNext(Response<TokenResponse> response)
    {
        // The response body carries the access token, so it is not written to the log
        EvLog.logDebug(IscpUploader.getTag(), "======>\u4E91\u5E73\u53F0\u8BF7\u6C42\u83B7\u53D6getToken\uFF0C\u54CD\u5E94: ");
        // Each link is checked, since a reply may lack data or a token; any null takes the failure
        // branch instead of failing later in uploadWithToken.
        if (response != null && response.getData() != null && response.getData().getAccessToken() != null)
        {
            IscpUploader.dispatchUpload(scoreId, response, tokenRequest, uploadManager, filePaths, requestClient, callback);
            return;
        } else
        {
            EvLog.logError(IscpUploader.getTag(), (new StringBuilder()).append("\u4E91\u5E73\u53F0\u8BF7\u6C42\u83B7\u53D6getToken\uFF0C\u8BF7\u6C42\u5931\u8D25").append(response).toString());
            callback.onFail();
            return;
        }
    }
}
