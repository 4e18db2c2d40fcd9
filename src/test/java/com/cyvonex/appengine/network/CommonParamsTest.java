/*
 * Checks that clients built by BaseHttpServer.createBaseService add the common parameters to each
 * kind of request, and that failures keep their cause. A local HttpServer records each request as
 * its raw query, a space, then its body; the three Api methods are called one after another with
 * blockingFirst, so seen holds them at indexes 0 to 2. The second test calls BaseObserver.onError
 * directly and reads the cause back from each throwable its onFailure received.
 */
package com.cyvonex.appengine.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.cyvonex.appengine.network.kt.ext.HttpApiThrowableExtKt;
import com.cyvonex.appengine.network.kt.ext.HttpApiWrongState;
import com.cyvonex.appengine.network.kt.ext.MediaPlayExtensionKt;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The HTTP factory's clients (BaseHttpServer, as AccountRepository builds them) carry the device's common
 * parameters (ComInterceptor) on every request: appended to a form, merged into a JSON body, added to a
 * GET's query. A failed request's cause (BaseObserver) stays with its own throwable.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonParamsTest {
    interface Api {
        @FormUrlEncoded
        @POST("form")
        Observable<ResponseBody> form(@Field("username") String username);

        @POST("json")
        Observable<ResponseBody> json(@Body RequestBody body);

        @GET("get")
        Observable<ResponseBody> get(@Query("a") String a);
    }

    private HttpServer server;
    private final List<String> seen = new ArrayList<>();
    private Api api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back from the server's address for the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's threads, so seen is guarded by its own lock.
            synchronized (seen) {
                seen.add(ex.getRequestURI().getRawQuery() + " " + body);
            }
            // The length 2 matches the "ok" body written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        server.start();
        api = BaseHttpServer.createBaseService("http://127.0.0.1:" + server.getAddress().getPort() + "/", Api.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void everyRequestCarriesTheCommonParameters() throws Exception {
        api.form("13800138000").blockingFirst();
        api.json(RequestBody.create(MediaType.parse("application/json"), "{\"username\":\"u\"}")).blockingFirst();
        api.get("1").blockingFirst();

        String form = seen.get(0);
        // A POST has no query, so getRawQuery gives null and the record begins "null "; the common
        // parameters follow the form field after an ampersand.
        assertTrue(form, form.startsWith("null username=13800138000&"));
        assertTrue(form, form.contains("&os=a") && form.contains("&app=dinotv") && form.contains("&vc="));

        // Dropping the "null " prefix leaves the body, whose JSON holds os and ovn next to the
        // sent username.
        JSONObject json = new JSONObject(seen.get(1).substring("null ".length()));
        assertEquals("u", json.getString("username"));
        assertEquals("a", json.getString("os"));
        assertEquals("Android " + android.os.Build.VERSION.RELEASE, json.getString("ovn"));

        String get = seen.get(2);
        // The GET's own parameter comes first in the query and the common ones after it; its body
        // is empty.
        assertTrue(get, get.startsWith("a=1&") && get.contains("&os=a") && get.contains("&aid="));
    }

    @Test
    public void eachFailedRequestAndEachPlayerKeepsItsOwnValue() {
        List<Throwable> failed = new ArrayList<>();
        BaseObserver<ResponseBody> observer = new BaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
            }

            @Override
            public void onFailure(Throwable e, boolean isNoNet) {
                failed.add(e);
            }
        };
        observer.onError(new ConnectException("Failed to connect to /127.0.0.1:1"));
        observer.onError(new IllegalStateException("bad answer"));
        // A ConnectException is classed as no network, the other exception as other.
        assertEquals(HttpApiWrongState.INSTANCE.getFAILURE_CAUSE_NO_NET(), HttpApiThrowableExtKt.getHttpApiFailureCause(failed.get(0)));
        assertEquals(HttpApiWrongState.INSTANCE.getFAILURE_CAUSE_OHTHER(), HttpApiThrowableExtKt.getHttpApiFailureCause(failed.get(1)));

        MediaPlayer first = new MediaPlayer();
        MediaPlayer second = new MediaPlayer();
        MediaPlayExtensionKt.setUrl(first, "a.mp3");
        MediaPlayExtensionKt.setUrl(second, "b.mp3");
        // Setting the second player's url leaves the first one's in place, so each player keeps
        // its own.
        assertEquals("a.mp3", MediaPlayExtensionKt.getUrl(first));
    }
}
