/*
 * Declares the Retrofit call that fetches entry info for one online class as an RxJava Observable
 * of OpenPlaybackRep.
 */
package com.cyvonex.openclassback.net;

import com.cyvonex.openclassback.module.OpenPlaybackRep;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface OpenPlaybackApi {
    /**
     * Extra query params and headers are added from the caller's maps beside onlineClassId.
     */
    @GET("/gw/parent-dino/api/app/classroom/getEnterClassroomNecessaryInfo")
    Observable<OpenPlaybackRep> fetchEnterClassroomInfo(@Query("onlineClassId") long onlineClassId, @QueryMap() Map<String, String> params,
                                                        @HeaderMap() Map<String, String> headers);

}
