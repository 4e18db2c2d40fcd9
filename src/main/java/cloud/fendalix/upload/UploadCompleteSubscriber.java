/*
 * Handles the platform's reply to the upload-complete report, the step that turns an uploaded key
 * into a file address. The address of the first key goes to the caller's onSuccess and is then
 * saved through IscpUploader.saveResult, which ends the chain. An error or an empty key list ends
 * it with onFail instead.
 */
package cloud.fendalix.upload;

import android.text.TextUtils;

import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.libraryeva.core.Constants;

import app.config3.EvLog;
import sdk.speech.cloud.net.client.RequestClient;
import sdk.support.json.JsonConverter;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

public final class UploadCompleteSubscriber extends Subscriber<Response<Map<String, String>>>
{
    /**
     * Granted keys from the upload; only the first one is looked up in the reply.
     */
    public final List keys;
    public final IscpCallback callback;
    public final String scoreId;
    public final String appId;
    public final RequestClient requestClient;

    public UploadCompleteSubscriber(List list, IscpCallback ispcallback, String scoreid, String appid, RequestClient requestclient)
    {
        super();
        keys = list;
        callback = ispcallback;
        scoreId = scoreid;
        appId = appid;
        requestClient = requestclient;
    }

    @Override
    public void onCompleted()
    {
        EvLog.logVerbose(IscpUploader.getTag(), "======> \u4E91\u5E73\u53F0\u4E0A\u62A5\u4E0A\u4F20\u5B8C\u6BD5\uFF0Ccomplete : ");
    }

    @Override
    public void onError(Throwable throwable)
    {
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()))
        {
            Constants.trackError((new StringBuilder()).append("\u4E91\u5E73\u53F0\u4E0A\u62A5\u4E0A\u4F20\u5B8C\u6BD5 \u53D1\u751F\u9519\u8BEF").append(throwable.getMessage()).toString(), scoreId);
        }
        EvLog.logDebug(IscpUploader.getTag(), "======> \u4E91\u5E73\u53F0\u4E0A\u62A5\u4E0A\u4F20\u5B8C\u6BD5 \u53D1\u751F\u9519\u8BEF ", throwable);
        // An error in this step reaches the caller, unlike an error in the save step.
        callback.onFail();
    }

    @Override
    public void onNext(Response<Map<String, String>> response)
    {
        EvLog.logDebug(IscpUploader.getTag(), (new StringBuilder()).append("======> \u4E91\u5E73\u53F0\u4E0A\u62A5\u4E0A\u4F20\u5B8C\u6BD5\uFF0Csuccess  : ").append((new JsonConverter()).toJson(response)).toString());
        // With several keys only the first address is used, e.g. keys [k1, k2] and data {k1: u1,
        // k2: u2} give u1; an empty list yields no address and ends in onFail.
        if (keys.size() > 0)
        {
            // The response maps each uploaded key to its file address
            String url = response.getData().get(keys.get(0));
            // The caller is told before the save request is sent, so its success does not depend
            // on the save step.
            callback.onSuccess(url);
            IscpUploader.saveResult(scoreId, appId, keys, url, requestClient);
            return;
        } else
        {
            callback.onFail();
            return;
        }
    }
}
