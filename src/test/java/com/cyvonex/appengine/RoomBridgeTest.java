/*
 * Opens the room screen by its route before each test and drives its AEWebBridge the way the page
 * would. page() feeds a bridge URL through the web view's client and returns the script the web
 * view last evaluated; message() unwraps such a script into JSON. The room layout is reached by
 * child index: child 2 is the layer holding the web view and native views, child 3 the input board
 * and child 4 its backdrop, so these tests depend on that order. Native views are registered
 * through the controller's internal createView call. Failed page loads are simulated by pushing a
 * retry config and calling the web view client's error and finish hooks in turn.
 */
package com.cyvonex.appengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AEBridgeInterceptor;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.bridge.AEWebBridge;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.module_controller.utils.HostRetryUtils;
import com.cyvonex.dinotv.DinoTVApplication;
import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;
import com.taobao.orange.OrangeConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The room page's bridge on the room screen opened by its route: bridge URLs as the page sends them go
 * through the web view's client to the controller and its services; their answers are the scripts the web
 * view evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBridgeTest {
    /**
     * All four fields come from a screen opened fresh in openRoom, so no test sees another test's
     * views or services.
     */
    private Activity activity;
    private RelativeLayout room;
    private AEWebBridge bridge;
    private AEController controller;

    /** The room screen opened by its route: its layout, bridge and controller with the room's services. */
    @Before
    public void openRoom() {
        AEKitRoomActivity screen = RoomTestSupport.open("").get();
        activity = screen;
        // The root RelativeLayout whose children board(), the backdrop and the view layer are read
        // by index.
        room = screen.getRootView();
        bridge = screen.bridge;
        controller = screen.controller;
    }

    private static void idle() {
        RoomTestSupport.idle();
    }

    private String page(String url) {
        return RoomTestSupport.page(bridge, url);
    }

    private RelativeLayout board() {
        // Child 3 of the root is the input board; its first child holds the text field at index 0
        // and the send button at index 1.
        return (RelativeLayout) room.getChildAt(3);
    }

    private EditText field() {
        return (EditText) ((RelativeLayout) board().getChildAt(0)).getChildAt(0);
    }

    private static JSONObject message(String script) throws Exception {
        return RoomTestSupport.message(script);
    }

    @Test
    public void inputBoardShownByThePageAnswersWithTheTextSent() throws Exception {
        // The content is {"action":"show","text":"hi","maximum":5} URL-encoded. It shows both the
        // board and the backdrop (child 4) with the field set to the text.
        page("hyper://AERoomKit/callNative?type=inputboard&content=%7B%22action%22%3A%22show%22%2C%22text%22%3A%22hi%22%2C%22maximum%22%3A5%7D#1");
        assertEquals(View.VISIBLE, board().getVisibility());
        assertEquals(View.VISIBLE, room.getChildAt(4).getVisibility());
        assertEquals("hi", field().getText().toString());
        // With maximum 5, setting "hello world" keeps only the first five characters, "hello".
        field().setText("hello world");
        assertEquals("hello", field().getText().toString());

        ((RelativeLayout) board().getChildAt(0)).getChildAt(1).performClick();
        // Runs the answer posted after the send button's click.
        idle();
        String script = shadowOf(bridge.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("inputboardCallback"));
        JSONObject data = message(script).getJSONObject("data");
        // Sending is not a cancel; the answer carries the field's limited text, and the board is
        // hidden afterwards.
        assertFalse(data.getBoolean("isCanceled"));
        assertEquals("hello", data.getString("text"));
        assertEquals(View.GONE, board().getVisibility());
    }

    @Test
    public void aBoardShownWithoutAMaximumTakesTextLongerThanAnEarlierMaximum() {
        page("hyper://AERoomKit/callNative?type=inputboard&content=%7B%22action%22%3A%22show%22%2C%22text%22%3A%22hi%22%2C%22maximum%22%3A5%7D#1");
        // A second show without a maximum must drop the earlier limit of 5, so the 11-character
        // text is kept whole.
        page("hyper://AERoomKit/callNative?type=inputboard&content=%7B%22action%22%3A%22show%22%2C%22text%22%3A%22hello%20world%22%7D#2");
        assertEquals("hello world", field().getText().toString());
    }

    @Test
    public void backdropTapClosesTheBoardAndAnyOtherActionHidesIt() {
        page("hyper://AERoomKit/callNative?type=inputboard&content=%7B%22action%22%3A%22show%22%7D#1");
        // Tapping the backdrop closes the board.
        room.getChildAt(4).performClick();
        assertEquals(View.GONE, board().getVisibility());

        page("hyper://AERoomKit/callNative?type=inputboard&content=%7B%22action%22%3A%22show%22%7D#2");
        // A "hide" action hides the board and also leaves its field empty.
        page("hyper://AERoomKit/callNative?type=inputboard&content=%7B%22action%22%3A%22hide%22%7D#3");
        assertEquals(View.GONE, board().getVisibility());
        assertEquals("", field().getText().toString());
    }

    @Test
    public void callsFromHostsTheRoomDoesNotServeAreDropped() {
        // "aewebcontainer" is not a host this room's bridge serves, so the show call is ignored
        // and the board stays hidden.
        page("hyper://aewebcontainer/callNative?type=inputboard&content=%7B%22action%22%3A%22show%22%7D#1");
        assertEquals(View.GONE, board().getVisibility());
        // history/back is mapped, but "history" is no host a bridge registers
        assertNull(AEBridgeInterceptor.filtration("history", "back"));
        // filtration returns the mapped method for an allowed host and command, or null, as for
        // the "history" host.
        assertEquals("historyBack", AEBridgeInterceptor.filtration("aiCourse", "historyBack"));
        // content that is no JSON stops at the controller, which answers nothing
        String before = shadowOf(bridge.webView).getLastEvaluatedJavascript();
        // "show" is not JSON, so no script is evaluated and page() returns the same script as
        // before the call.
        assertEquals(before, page("hyper://AERoomKit/callNative?type=inputboard&content=show#4"));
        assertEquals(View.GONE, board().getVisibility());
    }

    @Test
    public void textAnswersReachThePageAsScripts() throws Exception {
        // The answer reaches the page as a javascript: URL calling VKAppBridge.receiveFromNative
        // with a quoted message. Its data keeps the JSON array string exactly as sent.
        controller.serviceCallback("AERoomKit", "downloadFileCallback", "[\"a.mp3\"]", new AENativeCallback());
        idle();
        String script = shadowOf(bridge.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:VKAppBridge.receiveFromNative('"));
        JSONObject message = message(script);
        assertEquals("downloadFileCallback", message.getString("method"));
        assertEquals("[\"a.mp3\"]", message.getString("data"));
    }

    @Test
    public void theRoomPageGetsTheAccountCookiesTheLoginLeft() {
        ((DinoTVApplication) RuntimeEnvironment.getApplication()).resetRoomKit("p1", "s1");
        assertEquals("s1", AEAccount.StudentId);
        // A cookie in AEAccount.cookie is set for its domain when the bridge loads a URL there,
        // alongside isFromApp=1.
        AEAccount.cookie.add("token=abc; Domain=room.classroom.example");
        bridge.loadUrl("https://room.classroom.example/live?id=7");
        String cookies = CookieManager.getInstance().getCookie("https://room.classroom.example/live?id=7");
        assertTrue(cookies, cookies.contains("isFromApp=1"));
        assertTrue(cookies, cookies.contains("token=abc"));
        // AEAccount.cookie is static, so it is cleared here to keep the cookie from reaching later
        // tests.
        AEAccount.cookie.clear();
    }

    private void createView(String mid, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("mid", mid);
        params.put("data", view);
        // Registers the view under mid; the View object itself travels in params under "data", and
        // no callback is passed.
        controller.innerInvokeServiceWithMethod("createView", params, null);
    }

    /** A page view of type 2, which no room service makes: the test hands its own views. */
    private static String position(String uid, int status, int zIndex) {
        // Origin and size are given in dp: 10, 20, 100 and 50. zIndex orders the view around the
        // page.
        return "{\"uid\":\"" + uid + "\",\"status\":" + status + ",\"type\":2,\"zIndex\":" + zIndex
                + ",\"originX\":10,\"originY\":20,\"viewWidth\":100,\"viewHeight\":50,\"borderRadius\":0}";
    }

    @Test
    public void nativeViewsAreLayeredAroundThePageAsItAsks() throws Exception {
        View teacher = new View(activity);
        View student = new View(activity);
        createView("teacher", teacher);
        createView("student", student);
        page("hyper://AERoomKit/callNative?type=viewPosition&content=" + URLEncoder.encode(
                "{\"viewPosition\":[" + position("student", 1, 2) + "," + position("teacher", 1, 0) + "]}", "UTF-8") + "#5");
        RelativeLayout layer = (RelativeLayout) room.getChildAt(2);
        assertEquals(3, layer.getChildCount());
        assertSame(teacher, layer.getChildAt(0));
        assertSame(bridge.webView, layer.getChildAt(1));
        assertSame(student, layer.getChildAt(2));
        // Frame values are dp times density, cast to int; at density 1.5 the left margin is 15 and
        // the width 150.
        float density = activity.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) student.getLayoutParams();
        assertEquals((int) (10 * density), frame.leftMargin);
        assertEquals((int) (20 * density), frame.topMargin);
        assertEquals((int) (100 * density), frame.width);
        assertEquals((int) (50 * density), frame.height);

        // status 0 releases the view: it leaves the layer, the page keeps its place
        page("hyper://AERoomKit/callNative?type=viewPosition&content=" + URLEncoder.encode(
                "{\"viewPosition\":[" + position("student", 0, 2) + "]}", "UTF-8") + "#6");
        // Status 0 removes the student view; the teacher and web view keep indices 0 and 1.
        assertEquals(2, layer.getChildCount());
        assertSame(teacher, layer.getChildAt(0));
        assertSame(bridge.webView, layer.getChildAt(1));
    }

    /** Pushes the room's host retry config as the config server would, and lets the room read it. */
    private static void pushRetryConfig(JSONObject list) {
        Map<String, String> values = new HashMap<>();
        values.put("list", list.toString());
        // The whole config goes under key "list" in the "roomkit_host_retry" namespace.
        // updateHostList must run after the update to read it.
        OrangeConfig.getInstance().updateConfigs("roomkit_host_retry", values);
        HostRetryUtils.updateHostList();
    }

    /** The page fails to load with this error code, as the web view reports it, then the load ends. */
    private void failLoad(String url, int errorCode) {
        // An error followed by a finished load is the sequence that triggers a retry; idle() then
        // runs the queued reload.
        shadowOf(bridge.webView).getWebViewClient().onReceivedError(bridge.webView, errorCode, "unreachable", url);
        shadowOf(bridge.webView).getWebViewClient().onPageFinished(bridge.webView, url);
        idle();
    }

    @Test
    public void aFailedLoadIsRetriedOnTheBackupHostsOfTheRemoteConfig() throws Exception {
        // One rule: for URLs matching regx, try hosts b and then c, starting at index 0.
        // HIT_ERROR_CODES lists the load errors that count, here only -2.
        pushRetryConfig(new JSONObject()
                .put("BACKUP_DOMAINS", "[{\"host\":[\"b.classroom.example\",\"c.classroom.example\"],\"index\":0,"
                        + "\"regx\":\"https://[a-c]\\\\.classroom\\\\.example/.*\"}]")
                .put("HIT_ERROR_CODES", "[-2]"));

        bridge.loadUrl("https://a.classroom.example/live?id=7");
        failLoad("https://a.classroom.example/live?id=7", -2);
        // The first failure moves the same path and query to host b, and the second to c.
        assertEquals("https://b.classroom.example/live?id=7", shadowOf(bridge.webView).getLastLoadedUrl());
        failLoad("https://b.classroom.example/live?id=7", -2);
        assertEquals("https://c.classroom.example/live?id=7", shadowOf(bridge.webView).getLastLoadedUrl());
        // the list is used up: no further host
        failLoad("https://c.classroom.example/live?id=7", -2);
        // Once c has also failed, no reload happens, so the last loaded URL stays on c.
        assertEquals("https://c.classroom.example/live?id=7", shadowOf(bridge.webView).getLastLoadedUrl());

        // an error code the config does not name is not retried; the next load starts again at the first host
        bridge.loadUrl("https://a.classroom.example/live?id=8");
        failLoad("https://a.classroom.example/live?id=8", -6);
        // -6 is not in HIT_ERROR_CODES, so the failure is not retried.
        assertEquals("https://a.classroom.example/live?id=8", shadowOf(bridge.webView).getLastLoadedUrl());
        bridge.loadUrl("https://a.classroom.example/live?id=9");
        failLoad("https://a.classroom.example/live?id=9", -2);
        // A new loadUrl restarts the host list, so its first failure goes to b again, not past c.
        assertEquals("https://b.classroom.example/live?id=9", shadowOf(bridge.webView).getLastLoadedUrl());
    }

    @Test
    public void aRetriedLoadKeepsTheQueryAsSent() throws Exception {
        pushRetryConfig(new JSONObject()
                .put("BACKUP_DOMAINS", "[{\"host\":[\"b.classroom.example\"],\"index\":0,"
                        + "\"regx\":\"https://a\\\\.classroom\\\\.example/.*\"}]")
                .put("HIT_ERROR_CODES", "[-2]"));

        bridge.loadUrl("https://a.classroom.example/live?id=7&tag=a&tag=b&title=Tom+%26+Jerry");
        failLoad("https://a.classroom.example/live?id=7&tag=a&tag=b&title=Tom+%26+Jerry", -2);
        // Only the host changes: the repeated tag parameter, the encoded "&" and the "+" must come
        // through exactly as sent.
        assertEquals("https://b.classroom.example/live?id=7&tag=a&tag=b&title=Tom+%26+Jerry",
                shadowOf(bridge.webView).getLastLoadedUrl());
        // the backup host serves the page, which ends the retries
        shadowOf(bridge.webView).getWebViewClient().onPageFinished(bridge.webView, shadowOf(bridge.webView).getLastLoadedUrl());
    }

    @Test
    public void aRetryConfigWithoutBackupHostsRetriesNothing() throws Exception {
        pushRetryConfig(new JSONObject().put("HIT_ERROR_CODES", "[-2]"));

        bridge.loadUrl("https://a.classroom.example/live?id=7");
        failLoad("https://a.classroom.example/live?id=7", -2);
        // Without BACKUP_DOMAINS, even the listed error -2 leads to no reload.
        assertEquals("https://a.classroom.example/live?id=7", shadowOf(bridge.webView).getLastLoadedUrl());
    }
}
