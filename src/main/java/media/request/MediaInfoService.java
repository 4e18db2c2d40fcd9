/*
 * Fetches media info for a url with Retrofit, Gson and RxJava: the request runs on the io
 * scheduler and its result is delivered on the Android main thread to a MediaInfoSubscriber, which
 * forwards it to the given callback.
 */
package media.request;

import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.playbacksdk.api.MediaInfoResp;
import com.cyvonex.playbacksdk.api.PlaybackReplayService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaInfoService {

    public static final String BASE_URL = "http://classroom-service.example/";

    public static void requestMediaInfo(String url, IReqCallback<MediaInfoResp> callback) {
        // A new Retrofit and service proxy are built on every call; the url argument goes to
        // getMediaInfo, while BASE_URL stays fixed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        retrofit.create(PlaybackReplayService.class)
                .getMediaInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaInfoSubscriber(callback));
    }
}
