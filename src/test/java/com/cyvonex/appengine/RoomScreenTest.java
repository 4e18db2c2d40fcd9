/*
 * Drives the room screen through Robolectric as the app reaches it: RoomTestSupport.open routes to
 * the room activity and builds it, then each test plays the page's side by handing bridge URLs to
 * the web view client and reads back the last script the web view evaluated. Timers on RxJava's
 * computation scheduler are redirected to one TestScheduler per test, so tick moves them forward
 * by exact seconds while idle runs what they post to the main looper. The later tests build the
 * dispatch activity from intents made by dispatch and check which activity it starts next. Account
 * state lives on the AccountManager singleton, so tearDown logs out after every test.
 */
package com.cyvonex.appengine;

import static com.cyvonex.appengine.RoomTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.cyvonex.appengine.product.AERoomProductActivity;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.dinotv.R;
import com.cyvonex.dinotv.hongmeng.HongMengDispatchActivity;
import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;
import com.cyvonex.study.utils.permisson.VkPermissionAct;

import java.util.concurrent.TimeUnit;

import app.live.pending.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import routing.core.impl.base.Router;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The room screen opened by its route, and the screen helper's dispatch screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest {
    /**
     * The Robolectric application; its shadow grants or denies permissions, and the connectivity
     * broadcast sent through it reaches the room.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The room's timers (heartbeat watchdog, no-net check) run on RxJava's computation scheduler. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Every computation scheduler RxJava hands out becomes this clock, installed before any
        // test opens a room so the timers the room starts on creation already wait for tick.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Restoring RxJava's defaults and logging out keep one test's clock and account from
        // leaking into the next; the logged-out screen helper test depends on starting with no
        // account.
        RxJavaPlugins.reset();
        AccountManager.INSTANCE.logout();
    }

    /**
     * The script the room last ran in its web view; message parses the JSON it carries.
     */
    private static String last(AEKitRoomActivity room) {
        return shadowOf(room.bridge.webView).getLastEvaluatedJavascript();
    }

    /**
     * Advances the virtual clock first, then drains the main looper, so work the timers post to
     * the main thread has run before the assertions look.
     */
    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /**
     * Reads a text view from the newest dialog only, so an earlier dialog's text is never seen.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void theRouteOpensTheRoomWhichLoadsThePageWithTheRoomsAgent() {
        // The extra isFromLogin=1 rides on the route's query; the class id 7 stored in preferences
        // is the onlineClassId in PAGE's query.
        AEKitRoomActivity room = open("&isFromLogin=1").get();
        assertEquals(PAGE, shadowOf(room.bridge.webView).getLastLoadedUrl());
        // The check needs only the appengine tag, preceded by a space, somewhere in the user
        // agent.
        assertTrue(room.bridge.webView.getSettings().getUserAgentString().contains(" appengine/1.0.1.7"));
        assertEquals(View.GONE, room.getBackView().getVisibility());
        assertEquals("7", SharePreUtil.getStringData(app, "ae-onlineClassId", ""));
    }

    @Test
    public void aPageThatStopsBeatingGetsTheBackButton() {
        AEKitRoomActivity room = open("").get();
        // The page is marked as loaded before the first heartbeat arrives.
        shadowOf(room.bridge.webView).getWebViewClient().onPageFinished(room.bridge.webView, PAGE);
        page(room.bridge, "hyper://AERoomKit/heartbeat#1");
        assertEquals(View.GONE, room.getBackView().getVisibility());
        tick(5);
        page(room.bridge, "hyper://AERoomKit/heartbeat#2");
        tick(5);
        assertEquals(View.GONE, room.getBackView().getVisibility());
        // two beats missed
        tick(10);
        // Beats came at 0 s and 5 s; at 10 s the back view was still hidden, and at 20 s, 15 s
        // after the last beat, it shows.
        assertEquals(View.VISIBLE, room.getBackView().getVisibility());
    }

    @Test
    public void thePageHearsTheAppStateAndTheNetwork() throws Exception {
        ActivityController<AEKitRoomActivity> screen = open("");
        AEKitRoomActivity room = screen.get();
        // Pausing reaches the page as applicationState with state 2 and resuming as state 1; idle
        // lets the posted script run before it is read.
        screen.pause();
        idle();
        JSONObject state = message(last(room));
        assertEquals("applicationState", state.getString("method"));
        assertEquals(2, state.getJSONObject("data").getInt("state"));
        screen.resume();
        idle();
        assertEquals(1, message(last(room)).getJSONObject("data").getInt("state"));

        // the network goes away: the page is told, and still without it 10 s later the room says so
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        JSONObject net = message(last(room));
        assertEquals("netStatus", net.getString("method"));
        assertEquals(0, net.getJSONObject("data").getInt("status"));
        // The no-net check runs on the computation scheduler, so tick must carry it past its 10 s
        // before the dialog appears.
        tick(10);
        assertEquals("网络连接好像有点问题，请检查网络重试", dialogText(R.id.room_dialog_content));
    }

    @Test
    public void backAsksBeforeLeavingUnlessThePageTakesIt() throws Exception {
        AEKitRoomActivity room = open("").get();
        // Before the page registers for the back key, back opens the room's confirmation dialog
        // instead of leaving.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("确认要退出上课教室吗", dialogText(R.id.room_dialog_content));
        // The right button closes the dialog and the room keeps running, so on this dialog that
        // button is the choice to stay.
        alert.findViewById(R.id.room_dialog_right).performClick();
        assertFalse(alert.isShowing());
        assertFalse(room.isFinishing());

        // Once the page has sent callNative type backKey, the same key press is handed to the page
        // as an onKeyDown message.
        page(room.bridge, "hyper://AERoomKit/callNative?type=backKey&content=%7B%7D#1");
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("onKeyDown", message(last(room)).getString("method"));

        // the page asks to quit: the RTC service leaves the classroom, then the room closes
        page(room.bridge, "hyper://AERoomKit/callNative?type=quitRoom&content=%7B%7D#2");
        // The room is already finishing when page returns, because page idles the main looper
        // after the call.
        assertTrue(room.isFinishing());
    }

    @Test
    public void thePagesHistoryBackWithExitLeavesTheRoom() {
        AEKitRoomActivity room = open("").get();
        // Only exit=true finishes the room; exit=false leaves it open.
        page(room.bridge, "hyper://aiCourse/historyBack?exit=false#1");
        assertFalse(room.isFinishing());
        page(room.bridge, "hyper://aiCourse/historyBack?exit=true#2");
        assertTrue(room.isFinishing());
    }

    @Test
    public void aPictureThePageAsksForIsChosenInTheImageChooser() {
        AEKitRoomActivity room = open("").get();
        boolean[] answered = new boolean[1];
        // answered turns true only when the callback receives null, the answer for a pick with
        // nothing chosen.
        ValueCallback<Uri[]> callback = uris -> answered[0] = uris == null;
        // Returning true means the chrome client takes the request and keeps the callback to
        // answer later.
        assertTrue(shadowOf(room.bridge.webView).getWebChromeClient().onShowFileChooser(room.bridge.webView, callback, null));
        // The picker is started for a result, wrapped in a system chooser.
        Intent chooser = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // nothing chosen: the page's file input is answered with none
        room.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
    }

    @Test
    public void theRoomsPageTakesNoPlainHttpContent() {
        AEKitRoomActivity room = open("").get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, room.bridge.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void aPictureInputWhoseStoragePermissionIsDeniedIsAnsweredWithNone() {
        AEKitRoomActivity room = open("").get();
        // With both storage permissions denied, the file request starts the permission activity
        // rather than the picker.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        boolean[] answered = new boolean[1];
        ValueCallback<Uri[]> callback = uris -> answered[0] = uris == null;
        assertTrue(shadowOf(room.bridge.webView).getWebChromeClient().onShowFileChooser(room.bridge.webView, callback, null));
        Intent ask = shadowOf(room).getNextStartedActivity();
        // The permission activity is built from the very intent the room started, so its own
        // result handling runs.
        VkPermissionAct act = Robolectric.buildActivity(VkPermissionAct.class, ask).setup().get();
        // Denying both permissions ends with the page's callback answered with null and a dialog
        // showing in the room.
        act.onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE_PERMISSIONS, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(answered[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds the intent the screen helper sends; the router extra is added only when given, so a
     * null router leaves that key absent.
     */
    private Intent dispatch(String action, String router) {
        Intent intent = new Intent(app, HongMengDispatchActivity.class)
                .putExtra(HongMengDispatchActivity.INTENT_KEY_FROM, HongMengDispatchActivity.INTENT_FROM_SCREEN_HELPER)
                .putExtra(HongMengDispatchActivity.INTENT_KEY_ACTION, action);
        return router == null ? intent : intent.putExtra(HongMengDispatchActivity.INTENT_KEY_ROUTER, router);
    }

    @Test
    public void theScreenHelperAsksLoggedOutIsSentToTheLoginThenGetsTheAccount() throws Exception {
        HongMengDispatchActivity screen = Robolectric.buildActivity(HongMengDispatchActivity.class,
                dispatch(HongMengDispatchActivity.INTENT_ACTION_FETCH_INFO, null)).setup().get();
        idle();
        // Logged out, the fetch request first starts the login screen and keeps waiting.
        assertEquals(OneLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Setting the account while the screen waits is what releases the answer; idle lets it
        // run.
        AccountManager.INSTANCE.setAccountInfo(new AccountInfo("1001", "token-1001"));
        idle();
        Intent answer = shadowOf(screen).getNextStartedActivity();
        // The answer goes to the helper's package with action POST_USER_INFO and the token inside
        // a JSON data string, after which the screen finishes.
        assertEquals("com.cyvonex.harmony.screenhelper", answer.getComponent().getPackageName());
        assertEquals(HongMengDispatchActivity.INTENT_ACTION_POST_USER_INFO, answer.getStringExtra("action"));
        assertEquals("token-1001", new JSONObject(answer.getStringExtra("data")).getString("token"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theScreenHelperOpensAClassroom() {
        AccountManager.INSTANCE.setAccountInfo(new AccountInfo("1001", "token-1001"));
        // PAGE is encoded so its own query survives inside the router's url parameter.
        String router = "vkstudy://appengine/roomkit?url=" + encode(PAGE) + "&fromType=pad";
        HongMengDispatchActivity screen = Robolectric.buildActivity(HongMengDispatchActivity.class,
                dispatch(HongMengDispatchActivity.INTENT_ACTION_ENTER_CLASSROOM, router)).setup().get();
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(AERoomProductActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(PAGE, room.getStringExtra("url"));
        // The router's fromType becomes the room's roomFromType extra.
        assertEquals("pad", room.getStringExtra("roomFromType"));

        // a router without the page's URL opens no room
        screen = Robolectric.buildActivity(HongMengDispatchActivity.class,
                dispatch(HongMengDispatchActivity.INTENT_ACTION_ENTER_CLASSROOM, "vkstudy://appengine/roomkit?fromType=pad")).setup().get();
        // No room starts when the router lacks url and the intent carries no newurl extra.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRouterWithoutThePageOpensTheRoomTheHelperNamesApart() {
        AccountManager.INSTANCE.setAccountInfo(new AccountInfo("1001", "token-1001"));
        HongMengDispatchActivity screen = Robolectric.buildActivity(HongMengDispatchActivity.class,
                dispatch(HongMengDispatchActivity.INTENT_ACTION_ENTER_CLASSROOM, "vkstudy://appengine/roomkit?fromType=pad")
                        .putExtra("newurl", PAGE).putExtra("fromType", "pad")).setup().get();
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(AERoomProductActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(PAGE, room.getStringExtra("url"));
        assertEquals("pad", room.getStringExtra("roomFromType"));
    }
}
