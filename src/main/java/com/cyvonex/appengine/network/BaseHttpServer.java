/*
 * Builds Retrofit service proxies and caches one Retrofit per base URL in a shared static map. The
 * one- and two-argument overloads fall through to the three-argument method, which defaults the
 * base URL to NetConfig.sDomain and passes no extra interceptors. On a cache miss, it assembles an
 * OkHttp client from the caller's interceptors, then NetConfig's interceptor classes, then a
 * Stetho network interceptor and ComInterceptor, with fixed timeouts. It then wires in Gson
 * conversion and RxJava2 call adapters.
 */
package com.cyvonex.appengine.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvonex.appengine.network.config.NetConfig;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;


public class BaseHttpServer {
    //baseUrl,retrofit
    public static HashMap<String, Retrofit> mRetrofits = new HashMap<>();

    public static <T> T createBaseService(Class<T> clazz) {
        return createBaseService(NetConfig.sDomain, clazz);
    }

    public static <T> T createBaseService(String endPoint, Class<T> clazz) {
        return createBaseService(endPoint, clazz, null);
    }

    /**
     * Interceptors passed here only take effect when no Retrofit is cached yet for this endpoint;
     * later calls reuse the cached client and ignore them.
     */
    public static synchronized <T> T createBaseService(String endPoint, Class<T> clazz, List<Interceptor> interceptors) {
        Retrofit retrofit = mRetrofits.get(endPoint);
        if (retrofit == null) {
            Gson jsonConverter = new GsonBuilder()
                    .create();

            OkHttpClient.Builder clientBuidler = new OkHttpClient.Builder();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    clientBuidler.addInterceptor(interceptor);
                }
            }
            if (NetConfig.sInterceptors != null) {
                // Each class is instantiated through its no-argument constructor; if that throws,
                // the trace is printed and the client is built without that interceptor.
                for (Class<? extends Interceptor> interceptor : NetConfig.sInterceptors) {
                    try {
                        clientBuidler.addInterceptor(interceptor.newInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Application interceptors run in the order added: caller's, then configured, then
            // ComInterceptor.
            OkHttpClient client = clientBuidler
                    //Stetho网络调试
                    .addNetworkInterceptor(new StethoInterceptor())
                    .addInterceptor(new ComInterceptor())
                    .readTimeout(readTimeNormal, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeNormal, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeNormal, TimeUnit.MILLISECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(jsonConverter))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mRetrofits.put(endPoint, retrofit);
        }
        // Each call makes a new proxy from the cached Retrofit.
        return retrofit.create(clazz);
    }

    /**
     * All three timeouts are in milliseconds: 6 s read, 8 s connect, and write equal to read.
     */
    public final static Long readTimeNormal = 6000L;

    public final static Long connectTimeNormal = 8000L;

    public final static Long writeTimeNormal = readTimeNormal;
}
