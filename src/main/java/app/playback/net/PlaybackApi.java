/*
 * Builds a Retrofit client for HostConfig.BASE_URL with Gson conversion and an RxJava call
 * adapter, and calls fetchEnterClassroomInfo on the OpenPlaybackApi it creates. The reply goes to
 * a PlaybackSubscriber, which forwards it to the caller's ResponseCallback. The parameter and
 * header maps come from RequestParams and are built on the calling thread before the request is
 * subscribed.
 */
package app.playback.net;

import android.content.Context;

import com.cyvonex.openclassback.module.OpenPlaybackRep;
import com.cyvonex.openclassback.net.HostConfig;
import com.cyvonex.openclassback.net.OpenPlaybackApi;
import com.cyvonex.openclassback.net.ResponseCallback;

import app.playback.net.params.RequestParams;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaybackApi {
    /**
     * 回放进教室接口
     * @param context               上下文
     * @param userId                用户id
     * @param appointmentId         预约id
     * @param classSessionId        课程id
     * @param callback              回调
     */
    public static void requestPlayback(Context context, String userId, String appointmentId, String classSessionId, ResponseCallback<OpenPlaybackRep> callback) {
        (new Retrofit.Builder())
                .baseUrl(HostConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(OpenPlaybackApi.class)
                .fetchEnterClassroomInfo(
                        Long.parseLong(userId),
                        RequestParams.buildCommonParams(context),
                        RequestParams.buildHeaders(context)
                        )
                .subscribeOn(Schedulers.io())
                .retry(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaybackSubscriber(callback));
    }
}
