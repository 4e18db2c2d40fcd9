/*
 * Retrofit definition of the multipart APM upload. One file part is posted with the trace key and
 * user agent as headers, and the result comes back as an Rx observable.
 */
package cn.com.cyvonex.nymph;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApmReportService {
	@Multipart
	@POST("/huatuo/v1/app/collect")
	Observable<UploadFileResponse> reportApmFile(@Header("VTrace-Only-Key")String vTraceKey,
		@Header("User-Agent")String userAgent,
		@Part MultipartBody.Part log);

}
