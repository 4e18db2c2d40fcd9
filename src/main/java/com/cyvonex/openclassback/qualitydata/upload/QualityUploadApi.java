/*
 * Declares two Retrofit POST calls that upload heartbeat or event batches as request bodies, each
 * returned as an RxJava Observable; the reply is typed only as Object.
 */
package com.cyvonex.openclassback.qualitydata.upload;

import com.cyvonex.openclassback.qualitydata.bean.QualityEventBean;
import com.cyvonex.openclassback.qualitydata.bean.QualityHeartBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface QualityUploadApi {

    @POST("/topics/raw_playback_heartbeat")
    Observable<Object> postHeartbeat(@Body QualityHeartBean heartBean);

    @POST("/topics/raw_playback_event")
    Observable<Object> postEvent(@Body QualityEventBean eventBean);



}
