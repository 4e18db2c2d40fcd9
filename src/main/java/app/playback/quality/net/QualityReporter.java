/*
 * Posts quality event and heartbeat payloads to the upload service through Retrofit, with Gson
 * serialization and RxJava call adapters. Each call builds its own Retrofit instance and API
 * proxy. The request runs on the io scheduler, and the result is delivered on the Android main
 * thread to a subscriber that forwards it to the given callback.
 */
package app.playback.quality.net;

import com.cyvonex.openclassback.net.ResponseCallback;
import com.cyvonex.openclassback.qualitydata.bean.QualityEventBean;
import com.cyvonex.openclassback.qualitydata.bean.QualityHeartBean;
import com.cyvonex.openclassback.qualitydata.upload.QualityUploadApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QualityReporter {
    public static void reportEvent(QualityEventBean bean, ResponseCallback<Object> callback) {
        new Retrofit.Builder()
                .baseUrl("https://quality-upload.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(QualityUploadApi.class)
                .postEvent(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber(callback));
    }

    public static void reportHeartBeat(QualityHeartBean bean, ResponseCallback<Object> callback) {
        new Retrofit.Builder()
                .baseUrl("https://quality-upload.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(QualityUploadApi.class)
                .postHeartbeat(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HeartSubscriber(callback));
    }
}
