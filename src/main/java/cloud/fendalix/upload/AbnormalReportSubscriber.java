/*
 * Logs the outcome of the abnormal report that IscpUploader.reportAbnormal sends; errors are
 * logged with their throwable and reach no caller callback.
 */
package cloud.fendalix.upload;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;

import app.config3.EvLog;
import sdk.support.json.JsonConverter;

import rx.Subscriber;

public final class AbnormalReportSubscriber extends Subscriber<Response>
{

    public AbnormalReportSubscriber()
    {
    }

    @Override
    public void onCompleted()
    {
        EvLog.logDebug(IscpUploader.getTag(), "======> \u4E91\u5E73\u53F0\u5F02\u5E38\u4E0A\u62A5\u7ED3\u675F");
    }

    @Override
    public void onError(Throwable throwable)
    {
        EvLog.logDebug(IscpUploader.getTag(), "======> \u4E91\u5E73\u53F0\u5F02\u5E38\u4E0A\u62A5\u53D1\u751F\u9519\u8BEF  : ", throwable);
    }

    @Override
    public void onNext(Response response)
    {
        // The whole response is serialized to JSON, so the server's reply appears in full in the
        // debug log.
        EvLog.logDebug(IscpUploader.getTag(), (new StringBuilder()).append("======> \u4E91\u5E73\u53F0\u5F02\u5E38\u4E0A\u62A5\u5B8C\u6210  : ").append((new JsonConverter()).toJson(response)).toString());
    }
}
