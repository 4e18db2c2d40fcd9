/*
 * Base for log uploaders that listen to LogStore. When a log file fills, onFull posts to the main
 * thread, builds the Retrofit client on first use and lets the subclass create its service. It
 * then hands the file to reportFile. Subclasses supply the base URL, the service creation and the
 * upload.
 */
package cn.com.cyvonex.nymph;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.cyvonex.log.LogStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public abstract class BaseReport implements LogStore.LogStoreListener {
	public static final String TAG = "Nymph";
	public static final String OS_VERSION = Build.VERSION.RELEASE;
	public Retrofit retrofit;
	/**
	 * Read by ApmReport when it builds its upload subscriber. The default is true.
	 */
	public boolean deleteWhenUploadSuccess = true;
	public Handler handler = new Handler(Looper.getMainLooper());

	public abstract void ensureServiceSafe(Retrofit retrofit);

	public abstract String getBaseUrl();

	public abstract void reportFile(File file);

	public void setDeleteWhenUploadSuccess(boolean deleteWhenUploadSuccess) {
		this.deleteWhenUploadSuccess = deleteWhenUploadSuccess;
	}

	private void ensureSafe() {
		if (retrofit == null) {
			retrofit = buildRetrofit(getBaseUrl());
		}
		ensureServiceSafe(retrofit);
	}

	private Retrofit buildRetrofit(String baseUrl) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(baseUrl);
		// Idle connections are evicted after 1 ms. Calls are adapted to Rx observables on the IO
		// scheduler, and response bodies are parsed with Gson.
		return builder.client(new OkHttpClient.Builder().connectionPool(new ConnectionPool(5, 1L, TimeUnit.MILLISECONDS))
			.build())
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
			.build();
	}

	@Override
	public void onFull(final String path, boolean immediatelyUpload) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				// A file that has been removed by the time the post runs is skipped.
				if (!file.exists()) {
					return;
				}
				ensureSafe();
				reportFile(file);
			}
		});
	}

	@Override
	public void onError() {
		Log.d(TAG, "onError");
	}

	public MultipartBody.Part buildFileBody(File file, String mediaType, String partName) {
		RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);
		return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
	}
}
