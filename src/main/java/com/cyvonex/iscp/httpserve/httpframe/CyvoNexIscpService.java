/*
 * Retrofit declarations for the evaluation backend, with paths relative to a base URL set
 * elsewhere. Each call returns an RxJava Observable of the Response wrapper. POST bodies are raw
 * OkHttp RequestBody objects, so callers do their own serialisation, and channelRouter passes
 * appId as a query parameter.
 */
package com.cyvonex.iscp.httpserve.httpframe;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CyvoNexIscpService {
    /**
     * 上传评测结果
     */
    @POST("iscp/api/v1/result/save")
    Observable<Response> saveResult(
            @Body RequestBody body
    );

    /**
     * 上传录音录像视频
     */
    @POST("iscp/api/v1/vos/uploadComplete")
    Observable<Response<Map<String,String>>> uploadComplete(
            @Body RequestBody body
    );


    /**
     * 通道圧連接地址路由
     */
    @GET("iscp/api/v2/channel/route")
    Observable<Response<String>> channelRouter(
            @Query("appId") String appId
    );

    /**
     * 异常上传
     */
    @POST("iscp/api/v1/abnormal/report")
    Observable<Response> abnormalReport(
            @Body RequestBody body
    );

    /**
     * 获取token
     */
    @POST("")
    Observable<Response<TokenResponse>> getToken(
            @Body RequestBody body
    );
}
