/*
 * Logs the result of the save-result request that IscpUploader.sendSaveResult sends as the last
 * step of an upload. It holds no callback, so nothing that happens here reaches the uploader's
 * caller.
 */
package cloud.fendalix.upload;

import android.text.TextUtils;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.libraryeva.core.Constants;

import app.config3.EvLog;
import sdk.support.json.JsonConverter;

import java.util.List;

import rx.Subscriber;

public final class SaveResultSubscriber extends Subscriber<Response>
{
    public final String scoreId;
    public final String appId;
    /**
     * The granted upload keys, kept only so that they appear in the error log.
     */
    public final List keys;

    public SaveResultSubscriber(String scoreid, String appid, List list)
    {
        super();
        scoreId = scoreid;
        appId = appid;
        keys = list;
    }

    @Override
    public void onCompleted()
    {
        EvLog.logVerbose(IscpUploader.getTag(), "======> u\u4E91\u5E73\u53F0\u4FDD\u5B58\u8BC4\u6D4B\u7ED3\u679C is complete : ");
    }

    @Override
    public void onError(Throwable throwable)
    {
        // The error is tracked only when a non-empty message exists; the failure is logged in
        // every case, together with appId and the keys.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()))
        {
            Constants.trackError((new StringBuilder()).append("\u4E91\u5E73\u53F0\u4E0A\u62A5\u4E0A\u4F20\u5B8C\u6BD5 \u53D1\u751F\u9519\u8BEF").append(throwable.getMessage()).toString(), scoreId);
        }
        EvLog.logDebug(IscpUploader.getTag(), (new StringBuilder()).append("======> \u4E91\u5E73\u53F0\u4FDD\u5B58\u8BC4\u6D4B\u7ED3\u679C\u9519\u8BEF : appId=").append(appId).append(" scoreID=").append(keys).toString(), throwable);
    }

    @Override
    public void onNext(Response response)
    {
        // The whole response is serialized to JSON for the debug log.
        EvLog.logDebug(IscpUploader.getTag(), (new StringBuilder()).append("======> \u4E91\u5E73\u53F0\u4FDD\u5B58\u8BC4\u6D4B\u7ED3\u679C : ").append((new JsonConverter()).toJson(response)).toString());
    }
}
