/*
 * Drives AiPlayBackActivity end to end without a real page. open() routes to the activity, answers
 * PermissionRequestActivity's result and idles. page() stands in for the web page by handing
 * bridge URLs to the web view's client. told() parses every script captured by RecordingWebView
 * back into the JSON messages native code sent. The tests check loading, tracked events, lifecycle
 * and network states told to the page, permission dialogs and the back button's heartbeat timer.
 * They also cover background config and the layout and status of native media players. Player
 * replies come from a worker thread, so await() polls with real sleeps while idling the looper.
 */
package com.cyvonex.parentback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonex.aiplayback.widget.utils.NetStatusUtils;
import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.cyvonex.parentback.ui.AiPlayBackActivity;
import com.cyvonex.parentback.utils.BPActivityLifecycleProxy;
import com.example.playback.PlaybackServer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import routing.core.impl.base.Router;

/**
 * The AI replay opened by its route; the page's part is played as bridge URLs handed to the web
 * view's client, and what native code tells the page is read from the scripts the web view runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AiReplayTest.RecordingWebView.class)
public class AiReplayTest {
    /**
     * Passed URL-encoded as the route's url parameter. It is expected back as the web view's
     * loaded URL and inside the tracked "url:" content.
     */
    static final String PAGE = "http://classroom-service.example/course/1";
    /**
     * open() answers both entries with the same result value.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Keeps every script a web view is asked to run. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so scripts from every shadow instance land in one list; setUp clears it for each
         * test.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps ShadowWebView's own handling of the script.
            super.evaluateJavascript(script, callback);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built here is kept, so tearDown can destroy those still alive.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();
    /** The properties of each page_trigger_viptrack event tracked. */
    final List<JSONObject> tracked = new ArrayList<>();

    @Before
    public void setUp() {
        PlaybackServer.start();
        RecordingWebView.scripts.clear();
        // Starts each test with mobile-data consent unanswered; the mobile test expects
        // allowMobile 0 before its dialog is confirmed.
        NetStatusUtils.isAllowMobile = false;
        network(ConnectivityManager.TYPE_WIFI);
        SensorsDataAPI.sharedInstance(app).addEventListener(event -> {
            // Keeps only page_trigger_viptrack events, storing each one's properties object.
            if ("page_trigger_viptrack".equals(event.optString("event"))) tracked.add(event.optJSONObject("properties"));
        });
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Screens already destroyed are skipped; the first test, for example, destroys its own
            // screen.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    void network(int type) {
        // A negative type means no active network at all, which is how the tests cut the
        // connection.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the replay of a page through the router; the storage permission is answered with result. */
    AiPlayBackActivity open(int result) {
        shadowOf(app).clearNextStartedActivities();
        // The page URL is encoded so its colon and slashes stay inside the url query parameter.
        Router.getInstance().build("/playback/root?url=" + URLEncoder.encode(PAGE, StandardCharsets.UTF_8)).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AiPlayBackActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AiPlayBackActivity> screen = Robolectric.buildActivity(AiPlayBackActivity.class, intent).setup();
        screens.add(screen);
        idle();
        // The replay starts PermissionRequestActivity, which is built here from that recorded
        // intent.
        ActivityController<PermissionRequestActivity> asking = Robolectric.buildActivity(PermissionRequestActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup();
        screens.add(asking);
        // The granted case also grants the real permission, so checks against the package manager
        // agree with the result delivered below.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(STORAGE);
        ShadowActivity.IntentForResult asked = shadowOf(asking.get()).getNextStartedActivityForResult();
        // Plays the system's reply to the permission request, with one result per STORAGE entry.
        shadowOf(asking.get()).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        idle();
        return screen.get();
    }

    /** The page's part: a bridge URL handed to the web view's client as the page sends it. */
    static void page(AiPlayBackActivity screen, String url) {
        shadowOf(screen.mWebView).getWebViewClient().shouldOverrideUrlLoading(screen.mWebView, url);
        idle();
    }

    /** The messages native code sent the page with this module and method, oldest first. */
    static List<JSONObject> told(String module, String method) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String script : RecordingWebView.scripts) {
            String prefix = "VKAppBridge.receiveFromNative('";
            // Assumes each script has the shape VKAppBridge.receiveFromNative('<escaped JSON>').
            // It takes the text between the prefix and the last "')".
            String literal = script.substring(script.indexOf(prefix) + prefix.length(), script.lastIndexOf("')"));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < literal.length(); i++) {
                char c = literal.charAt(i);
                // Unescapes by dropping each backslash and keeping the character after it. For
                // example, \' becomes ' and \\ becomes \.
                text.append(c == '\\' ? literal.charAt(++i) : c);
            }
            JSONObject message = new JSONObject(text.toString());
            if (module.equals(message.optString("module")) && method.equals(message.optString("method"))) {
                // Only the data object of matching messages is returned, in the order the scripts
                // ran.
                out.add(message.getJSONObject("data"));
            }
        }
        return out;
    }

    static JSONObject last(List<JSONObject> messages) {
        // Fails with "no message" instead of an index error when nothing matched.
        assertFalse("no message", messages.isEmpty());
        return messages.get(messages.size() - 1);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts. A dismissed latest dialog reads as null,
        // which is what dialog() == null asserts rely on.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void routeOpensTheReplay_pageLoadedAfterThePermissionWithTheAppsAgent_stateAndNetworkToldToThePage() throws Exception {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        assertEquals(PAGE, shadowOf(screen.mWebView).getLastLoadedUrl());
        assertTrue(screen.mWebView.getSettings().getUserAgentString().endsWith("appname/DinoTV,cyvonex-dinotv"));
        assertTrue(BPActivityLifecycleProxy.isForeground());
        JSONObject properties = tracked.get(0);
        assertEquals("parent_playback_info", properties.getString("event_id"));
        assertEquals("url:" + PAGE, properties.getString("content"));
        // applicationState is 1 while the screen is resumed and 2 after the pause below. netStatus
        // 2 is what wifi reports in these tests.
        assertEquals(1, last(told("system", "applicationState")).getInt("state"));
        assertEquals(2, last(told("system", "netStatus")).getInt("status"));

        screen.findViewById(R.id.playback_back_img).performClick();
        assertTrue(screen.isFinishing());
        // The pause comes after the finish, so the state-2 message is sent to the page as the
        // screen leaves.
        screens.get(0).pause();
        assertEquals(2, last(told("system", "applicationState")).getInt("state"));
        screens.get(0).stop().destroy();
        assertFalse(BPActivityLifecycleProxy.isForeground());
    }

    @Test
    public void deniedPermissionClosesTheReplayWithoutLoading() {
        // With a rationale available, a denial just closes the replay. Without one, as in the next
        // two tests, the settings offer appears instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_DENIED);
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen.mWebView).getLastLoadedUrl());
    }

    @Test
    public void permissionNeverAskedAgainOffersTheAppSettings() {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_DENIED);
        assertFalse(screen.isFinishing());
        // Positive opens the details settings for this package and finishes the replay.
        dialog().findViewById(R.id.txv_positive).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backingOutOfTheSettingsOfferClosesTheReplay() {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_DENIED);
        // Backing out of the offer also closes the replay without loading the page.
        dialog().onBackPressed();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen.mWebView).getLastLoadedUrl());
    }

    @Test
    public void heartbeatsHideTheBackButton_itShowsAgainWhenTheyStop() {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        View back = screen.findViewById(R.id.playback_back_img);
        // Eleven seconds with no heartbeat leave the button visible. After a heartbeat it hides;
        // another comes 8 s later; 8 s after that it is still hidden; after 3 s more, 11 s since
        // the last heartbeat, it shows. So the timeout falls between 8 and 11 s after the latest
        // heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, back.getVisibility());
        page(screen, "hyper://ipadcommon/postHeartbeat");
        assertEquals(View.INVISIBLE, back.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        page(screen, "hyper://ipadcommon/postHeartbeat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.INVISIBLE, back.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, back.getVisibility());
    }

    @Test
    public void onMobileDataThePageIsToldOfTheConsent_withoutNetworkTheRetryDialogComes() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        // On mobile data the first netStatus has allowMobile 0. Confirming the consent dialog then
        // reports status 1 with allowMobile 1.
        assertEquals(0, last(told("system", "netStatus")).getInt("allowMobile"));
        dialog().findViewById(R.id.txv_positive).performClick();
        JSONObject status = last(told("system", "netStatus"));
        assertEquals(1, status.getInt("status"));
        assertEquals(1, status.getInt("allowMobile"));

        network(-1);
        // The connectivity broadcast does not bring the retry dialog at once. It appears only
        // after 3 s of loop time, together with a netStatus of 0.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(null, dialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(dialog());
        assertEquals(0, last(told("system", "netStatus")).getInt("status"));
        network(ConnectivityManager.TYPE_WIFI);
        // Retrying once wifi is back closes the dialog and reports status 2.
        dialog().findViewById(R.id.txv_positive).performClick();
        assertEquals(null, dialog());
        assertEquals(2, last(told("system", "netStatus")).getInt("status"));
    }

    @Test
    public void pageConfigSetsTheBackground_colourGradientOrTheDefaultOnABadColour() {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        ImageView background = screen.findViewById(R.id.view_hy_bg);
        page(screen, "hyper://playback/config?background=" + URLEncoder.encode("{\"bgColor\":\"#336699\"}", StandardCharsets.UTF_8));
        // "#336699" becomes the opaque colour 0xFF336699.
        assertEquals(0xFF336699, ((ColorDrawable) background.getBackground()).getColor());
        page(screen, "hyper://playback/config?background=" + URLEncoder.encode("{\"gradualColor\":[\"#000000\",\"#ffffff\"]}", StandardCharsets.UTF_8));
        assertTrue(background.getBackground() instanceof GradientDrawable);
        page(screen, "hyper://playback/config?background=" + URLEncoder.encode("{\"bgColor\":\"blueish\"}", StandardCharsets.UTF_8));
        // A colour that cannot be parsed falls back to the bg_h5_common drawable.
        assertEquals(R.drawable.bg_h5_common, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    static String call(String method, String key, String json) {
        return "hyper://playback/" + method + "?" + key + "=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
    }

    static String media(int mid, String url) {
        // media(1, null) gives {"mid":1}, and media(2, u) gives {"mid":2,"url":"u"}.
        return "{\"mid\":" + mid + (url == null ? "" : ",\"url\":\"" + url + "\"") + "}";
    }

    static String mediaUrl(int id) {
        return "http://classroom-service.example/media/" + id + "/teacher.mp4";
    }

    /** What native code told the page of one player (rpMediaStatus, rpMediaProgress, ...), oldest first. */
    static List<JSONObject> told(String method, int mid) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject data : told("playback", method)) {
            // Matches on data.media.mid and returns the media object itself.
            if (data.getJSONObject("media").getInt("mid") == mid) out.add(data.getJSONObject("media"));
        }
        return out;
    }

    static List<Integer> statuses(int mid) throws Exception {
        List<Integer> out = new ArrayList<>();
        // nativeStatus values seen in these tests: 1 once prepared, 3 playing, 4 paused and 6
        // failed.
        for (JSONObject media : told("rpMediaStatus", mid)) out.add(media.getInt("nativeStatus"));
        return out;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Waits for the player's replies (the media is opened over HTTP on a worker thread). */
    static void await(Check condition) throws Exception {
        // Polls for up to 1500 × 20 ms, about 30 s of real time. It idles the looper each round so
        // posted replies get delivered; the final assert reports "timed out".
        for (int i = 0; i < 1500 && !condition.ok(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.ok());
    }

    static void play(Duration time) {
        // Advances the looper's clock, which the progress checks below follow.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static RelativeLayout players(AiPlayBackActivity screen) {
        // The first child of mMediaView holds both the player views and the web view.
        return (RelativeLayout) screen.mMediaView.getChildAt(0);
    }

    /**
     * Player 1 has zIndex 1 at x 0, and player 2 has zIndex -1 at x 160; both are 160 × 90. The
     * negative zIndex is what places player 2 below the page.
     */
    static final String TWO = "[{\"mid\":1,\"config\":{\"zIndex\":1,\"rect\":{\"x\":0,\"y\":0,\"w\":160,\"h\":90}}},"
            + "{\"mid\":2,\"config\":{\"zIndex\":-1,\"rect\":{\"x\":160,\"y\":0,\"w\":160,\"h\":90}}}]";

    @Test
    public void pageCreatesTwoPlayers_preparesPlaysSeeksAndPausesThem_statusAndProgressComeBack() throws Exception {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        page(screen, call("rpCreateMedia", "medias", TWO));
        // player 2 under the page, player 1 over it
        RelativeLayout players = players(screen);
        // Three children: player 2, then the web view, then player 1. The tag on each player view
        // holds its mid.
        assertEquals(3, players.getChildCount());
        assertEquals(2, players.getChildAt(0).getTag());
        assertSame(screen.mWebView, players.getChildAt(1));
        assertEquals(1, players.getChildAt(2).getTag());
        // The rect width is in dp and is scaled by density; at density 2, 160 becomes 320 px.
        assertEquals((int) (160 * screen.getResources().getDisplayMetrics().density), players.getChildAt(2).getLayoutParams().width);

        String both = "[" + media(1, mediaUrl(1)) + "," + media(2, mediaUrl(2)) + "]";
        page(screen, call("rpPrepareMedias", "medias", both));
        // Waits for status 1 on both players and rpCanPlay on player 2. The durations that follow
        // are 1800 for media 1 and 1200 for media 2.
        await(() -> statuses(1).contains(1) && statuses(2).contains(1) && told("rpCanPlay", 2).size() > 0);
        assertEquals(1800, last(told("rpMediaStatus", 1)).getDouble("nativeDuration"), 0);
        assertEquals(1200, last(told("rpMediaStatus", 2)).getDouble("nativeDuration"), 0);
        // Preparing alone must never report the playing status 3.
        assertFalse(statuses(1).contains(3));

        page(screen, call("rpPlayMedias", "medias", both));
        assertEquals(3, (int) statuses(1).get(statuses(1).size() - 1));
        assertEquals(3, (int) statuses(2).get(statuses(2).size() - 1));
        play(Duration.ofSeconds(2));
        // progress comes four times a (wall-clock) second
        await(() -> !told("rpMediaProgress", 1).isEmpty() && last(told("rpMediaProgress", 1)).getDouble("nativeCurrent") >= 2);
        // Two seconds of loop time give nativeCurrent of about 2, within 0.3.
        assertEquals(2, last(told("rpMediaProgress", 1)).getDouble("nativeCurrent"), 0.3);

        page(screen, call("rpSeek", "medias", "[{\"mid\":1,\"time\":30}]"));
        await(() -> told("rpSeekOver", 1).size() == 1);
        play(Duration.ofSeconds(1));
        // The seek to 30 plus 1 s gives about 31 on player 1. Player 2 was not seeked and reaches
        // at least 3 (2 + 1).
        await(() -> last(told("rpMediaProgress", 1)).getDouble("nativeCurrent") >= 31
                && last(told("rpMediaProgress", 2)).getDouble("nativeCurrent") >= 3);
        assertEquals(31, last(told("rpMediaProgress", 1)).getDouble("nativeCurrent"), 0.3);

        page(screen, call("rpGetCurrentBuffers", "medias", "[" + media(1, null) + "," + media(2, null) + "]"));
        JSONObject buffers = last(told("playback", "rpReturnCurrentBuffers"));
        // Index 1 in the returned medias is player 2, which reports a full buffer of 100.
        assertEquals(100, buffers.getJSONArray("medias").getJSONObject(1).getInt("nativeBuffer"));

        page(screen, call("rpPause", "medias", "[" + media(1, null) + "," + media(2, null) + "]"));
        assertEquals(4, (int) statuses(1).get(statuses(1).size() - 1));
        assertEquals(4, (int) statuses(2).get(statuses(2).size() - 1));
        // After the pause, 600 ms of real time and 2 s of loop time must add no progress messages.
        int progress = told("rpMediaProgress", 1).size();
        Thread.sleep(600);
        play(Duration.ofSeconds(2));
        assertEquals(progress, told("rpMediaProgress", 1).size());
    }

    @Test
    public void aMediaThatFailsReportsAnError_playedWithAnotherUrlThePlayerPlaysThatOne() throws Exception {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        page(screen, call("rpCreateMedia", "medias", TWO));
        page(screen, call("rpPrepareMedias", "medias", "[" + media(1, mediaUrl(9)) + "]"));
        // mediaUrl(9) fails and reports status 6.
        await(() -> statuses(1).contains(6));

        page(screen, call("rpPlayMedias", "medias", "[" + media(1, mediaUrl(2)) + "]"));
        // Playing with media 2's URL reaches status 3 after the failure, with media 2's duration
        // of 1200.
        await(() -> statuses(1).lastIndexOf(3) > statuses(1).indexOf(6));
        assertEquals(1200, last(told("rpMediaStatus", 1)).getDouble("nativeDuration"), 0);
        // never prepared: played at once from its url
        page(screen, call("rpPlayMedias", "medias", "[" + media(2, mediaUrl(1)) + "]"));
        await(() -> statuses(2).contains(3));
        assertEquals(1800, last(told("rpMediaStatus", 2)).getDouble("nativeDuration"), 0);
    }

    @Test
    public void configsForPlayersNotCreatedChangeNothing_aConfigReordersAndHidesAPlayer_destroyKeepsThePage() throws Exception {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        // An empty list and an unknown mid 5 leave only the web view in the container.
        page(screen, call("rpConfig", "medias", "[]"));
        page(screen, call("rpConfig", "medias", "[{\"mid\":5,\"config\":{\"zIndex\":3}}]"));
        RelativeLayout players = players(screen);
        assertEquals(1, players.getChildCount());
        assertSame(screen.mWebView, players.getChildAt(0));

        page(screen, call("rpCreateMedia", "medias", TWO));
        // zIndex 4 moves player 2 to the top, above the web view and player 1, and hidden 1 makes
        // it INVISIBLE.
        page(screen, call("rpConfig", "medias", "[{\"mid\":2,\"config\":{\"zIndex\":4,\"hidden\":1}}]"));
        assertSame(screen.mWebView, players.getChildAt(0));
        assertEquals(2, players.getChildAt(2).getTag());
        assertEquals(View.INVISIBLE, players.getChildAt(2).getVisibility());
        // the rect sent at creation stays
        assertEquals((int) (160 * screen.getResources().getDisplayMetrics().density), ((RelativeLayout.LayoutParams) players.getChildAt(2).getLayoutParams()).leftMargin);

        // Destroying all players removes every player view but keeps the web view.
        page(screen, "hyper://playback/rpDestroyAllMedias");
        assertEquals(1, players.getChildCount());
        assertSame(screen.mWebView, players.getChildAt(0));
    }

    @Test
    public void playersBothRaisedOverThePageShowAboveIt() throws Exception {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        // Both players start with negative zIndex, so both begin below the page.
        page(screen, call("rpCreateMedia", "medias", "[{\"mid\":1,\"config\":{\"zIndex\":-1,\"rect\":{\"x\":0,\"y\":0,\"w\":160,\"h\":90}}},"
                + "{\"mid\":2,\"config\":{\"zIndex\":-2,\"rect\":{\"x\":160,\"y\":0,\"w\":160,\"h\":90}}}]"));
        page(screen, call("rpConfig", "medias", "[{\"mid\":1,\"config\":{\"zIndex\":1}},{\"mid\":2,\"config\":{\"zIndex\":2}}]"));
        RelativeLayout players = players(screen);
        // After raising them to 1 and 2, the web view is first, then player 1, then player 2, in
        // zIndex order.
        assertSame(screen.mWebView, players.getChildAt(0));
        assertEquals(1, players.getChildAt(1).getTag());
        assertEquals(2, players.getChildAt(2).getTag());
    }

    @Test
    public void theControlsLogIsTracked() throws Exception {
        AiPlayBackActivity screen = open(PackageManager.PERMISSION_GRANTED);
        page(screen, "hyper://playback/rpSetCanPlayBufferLength?length=3");
        // The tracked content records the control call together with the length it received.
        assertTrue(last(tracked).getString("content").contains("rpSetCanPlayBufferLength  start   time:3"));
    }
}
