package sdk.speech.cloud.net.client;

import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.httpserve.httpframe.CyvoNexIscpService;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadGetTokenRequest;
import com.cyvonex.iscp.httpserve.net.Fault;
import com.google.gson.Gson;

import app.config3.EvaluateConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

import java.util.concurrent.TimeUnit;

/**
 * The ISCP REST service (CyvoNexIscpService at EvaluateConfig.baseUrl): each request goes as its JSON
 * body to its call, on the given scheduler; a reply whose code is not SUCCESS ends in a Fault, a call Retrofit
 * refuses in its error.
 */
public class RequestClient {
    public static final int SUCCESS = 0;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // one connection pool and one converter for every client
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(EvaluateConfig.connectTimeout, TimeUnit.MILLISECONDS).build();
    private static final Gson GSON = new Gson();

    public final CyvoNexIscpService service = new Retrofit.Builder()
            .baseUrl(EvaluateConfig.baseUrl)
            .client(HTTP)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(CyvoNexIscpService.class);

    /** The reply's type follows the request's (raw, so each subscriber names its own). */
    @SuppressWarnings("rawtypes")
    public Observable send(Object request, IscpSchedulerEnum scheduler) {
        RequestBody body = RequestBody.create(GSON.toJson(request), JSON);
        Observable<? extends Response> call;
        try {
            if (request instanceof UploadGetTokenRequest) call = service.getToken(body);
            else if (request instanceof UploadCompleteRequest) call = service.uploadComplete(body);
            else if (request instanceof SaveResultRequest) call = service.saveResult(body);
            else if (request instanceof AbnormalReportRequest) call = service.abnormalReport(body);
            else return Observable.error(new IllegalArgumentException("no ISCP call for " + request));
        } catch (IllegalArgumentException e) {
            // Retrofit refuses a call it cannot make a request of (getToken's path is empty): the subscriber hears it
            call = Observable.error(e);
        }
        return call.map(response -> {
            if (response.code != SUCCESS) throw new Fault(response.code, response.msg);
            return response;
        }).subscribeOn(scheduler.scheduler);
    }
}
