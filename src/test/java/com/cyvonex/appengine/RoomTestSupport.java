package com.cyvonex.appengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvonex.appengine.module_controller.bridge.AEWebBridge;
import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import routing.core.impl.base.Router;

/** Opens the room screen as the app does (its route) and plays the page's part with bridge URLs. */
final class RoomTestSupport {
    static final String PAGE = "https://room.classroom.example/live?onlineClassId=7";

    private RoomTestSupport() {
    }

    /** The room opened by /appengine/roomkit with the page URL and these extra query parameters, permissions granted. */
    static ActivityController<AEKitRoomActivity> open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's providers, which Robolectric does not create as a phone does (okdownload takes the app there)
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).clearNextStartedActivities();
        Router.getInstance().build("/appengine/roomkit?url=" + encode(PAGE) + extra).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AEKitRoomActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AEKitRoomActivity> room = Robolectric.buildActivity(AEKitRoomActivity.class, intent).setup();
        idle();
        return room;
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** The page's part: a bridge URL handed to the web view's client; returns the last script the web view ran. */
    static String page(AEWebBridge bridge, String url) {
        shadowOf(bridge.webView).getWebViewClient().shouldOverrideUrlLoading(bridge.webView, url);
        idle();
        return shadowOf(bridge.webView).getLastEvaluatedJavascript();
    }

    /** hyper://host/callNative?type=type&content=content as the page sends it. */
    static String callNative(String host, String type, String content, int callback) {
        return "hyper://" + host + "/callNative?type=" + type + "&content=" + encode(content) + "#" + callback;
    }

    /** The message a receiveFromNative script carries (the string literal read back). */
    static JSONObject message(String script) throws Exception {
        String prefix = "VKAppBridge.receiveFromNative('";
        String literal = script.substring(script.indexOf(prefix) + prefix.length(), script.lastIndexOf("')"));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            text.append(c == '\\' ? literal.charAt(++i) : c);
        }
        return new JSONObject(text.toString());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (the players' and the room's clocks). */
    static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Waits for work of other threads (downloads, servers) to reach the main looper. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
