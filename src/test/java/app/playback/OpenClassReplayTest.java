/*
 * Opens OpenclassBackActivity through the router and watches its PlaybackViewController, whose
 * player is awaited by polling while the main looper is drained. Sign-in and network type are set
 * on AccountManager and the shadowed ConnectivityManager before each open, because the screen
 * reads them as it starts. Positions saved to OpenRecordStore on pause are read back by a later
 * open, and refusal and network prompts are read from the latest dialog. setUp and tearDown
 * install and reset RxJava hooks and sign out, so no scheduler or account state carries into the
 * next test.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvonex.dinotv.R;
import com.cyvonex.openclassback.db.OpenRecordStore;
import com.cyvonex.openclassback.view.OpenclassBackActivity;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.example.playback.PlaybackServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.live.pending.AccountManager;
import app.playback.quality.session.SessionIds;
import app.playback.ui.PlaybackViewController;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import routing.core.impl.base.Router;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * The open-class replay opened through the router, against the playback server stand-in (reached
 * through the JVM hosts file); the requests run in line, the video engine's replies are awaited.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenClassReplayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the playback server for the test; it is called again later to reach the same
        // server's recorded uploads.
        PlaybackServer.start();
        // Gives the device a fixed id for the whole run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Runs io-scheduled work on the subscribing thread, so server requests finish in line
        // instead of on a background pool.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        // Also clears the computation-scheduler hook that the quality test installs.
        RxJavaHooks.reset();
        AccountManager.INSTANCE.logout();
    }

    private void signIn() {
        AccountManager.INSTANCE.setAccountInfo(new AccountInfo("1001", "token-1001"));
    }

    private void onWifi() {
        onNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * A connected, available network of the given type with subtype 0, made the active one for the
     * screen to read.
     */
    private void onNetwork(int type) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** Signs in on wifi and opens the class's replay, once it plays. */
    private ActivityController<OpenclassBackActivity> openPlaying(String classId) throws Exception {
        signIn();
        onWifi();
        ActivityController<OpenclassBackActivity> screen = open(classId);
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        await(() -> replay.player != null && replay.player.isPlaying());
        return screen;
    }

    /**
     * Cleared first so the intent read below is the one this navigation started; studentId 2 is
     * what later shows up as user_id in the heartbeats.
     */
    private ActivityController<OpenclassBackActivity> open(String classId) {
        shadowOf(app).clearNextStartedActivities();
        Router.getInstance().build("/openclass/playback?classId=" + classId + "&studentId=2").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenclassBackActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; the idle then runs whatever those steps posted.
        ActivityController<OpenclassBackActivity> screen = Robolectric.buildActivity(OpenclassBackActivity.class, intent).setup();
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 1500 rounds of 20 ms, about 30 s, draining the looper each round because the
     * video engine's replies are posted to the main thread.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Advances the main looper's clock, running tasks due within that time; as the 90-second test
     * shows, playback position follows this clock.
     */
    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void replayPlaysWithTeacherAndChatAndResumesWhereTheParentLeft() throws Exception {
        signIn();
        onWifi();
        ActivityController<OpenclassBackActivity> screen = open("1");
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        // A duration of 30 minutes means the class has loaded from the server.
        await(() -> replay.player != null && replay.player.getDuration() == 30 * 60 * 1000);

        assertEquals("Ms. Lee", replay.chatNameText.getText().toString());
        assertTrue(((TextView) screen.get().findViewById(R.id.playback_control_title_text)).getText().toString()
                .endsWith("Animals of the sea"));
        assertTrue(replay.player.isPlaying());
        play(Duration.ofSeconds(90));
        assertTrue(replay.player.getCurrentPosition() >= 90_000);
        // the teacher's message at 1:05 and the student's at 1:10 are shown by 1:30
        assertEquals(2, replay.chatPanel.adapter.getItemCount());

        // The back key finishes the screen; driving it to destroy is what writes the position to
        // the store.
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        OpenRecordStore.OpenRecord record = OpenRecordStore.getInstance(app).findByOnlineClassId("1");
        assertNotNull(record);
        // The stored position is in milliseconds, so 90 000 ms reads as 90.
        assertEquals(90, record.currentPosition / 1000);

        ActivityController<OpenclassBackActivity> again = open("1");
        TextView notice = again.get().findViewById(R.id.playback_loading_text);
        // 90 s is shown as 01:30 in the resume notice of the reopened screen.
        assertEquals("将从01:30继续播放", notice.getText().toString());
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void qualityHeartbeatsAndEventsReachTheUploadServerInSequence() throws Exception {
        // With the computation scheduler replaced, timed work such as heartbeats only fires when
        // the clock is advanced; 25 s yields exactly the two beats asserted below.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        ActivityController<OpenclassBackActivity> screen = openPlaying("1");
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        clock.advanceTimeBy(25, TimeUnit.SECONDS);
        idle();

        // Only records carrying this session's trace id are counted.
        String trace = SessionIds.getTraceId();
        PlaybackServer server = PlaybackServer.start();
        List<String> events = new ArrayList<>();
        for (JsonObject r : server.records("raw_playback_event")) {
            if (trace.equals(r.get("trace_id").getAsString())) events.add(r.get("event").getAsString());
        }
        assertTrue(events.toString(), events.containsAll(Arrays.asList("load", "load_ppt", "load_video", "load_video_success")));
        List<String> beats = new ArrayList<>();
        for (JsonObject r : server.records("raw_playback_heartbeat")) {
            if (trace.equals(r.get("trace_id").getAsString())) {
                beats.add(r.get("seq").getAsString());
                // user_id and classroom come from the studentId and classId the screen was opened
                // with.
                assertEquals("2", r.get("user_id").getAsString());
                assertEquals("1", r.get("classroom").getAsString());
            }
        }
        // Heartbeats arrive numbered from 1, in order.
        assertEquals(Arrays.asList("1", "2"), beats);
    }

    @Test
    public void controlBarPausesPlaysAndSeeks() throws Exception {
        ActivityController<OpenclassBackActivity> screen = openPlaying("2");
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        View play = screen.get().findViewById(R.id.playback_control_play_button);

        // The play button toggles: this click pauses, the later one resumes.
        play.performClick();
        idle();
        assertFalse(replay.player.isPlaying());
        // a seek while paused leaves the replay paused
        replay.player.seekTo(5 * 60 * 1000);
        // One second of looper time lets the seek settle before the paused state is checked.
        play(Duration.ofSeconds(1));
        assertFalse(replay.player.isPlaying());
        play.performClick();
        idle();
        assertTrue(replay.player.isPlaying());

        // dragging the bar to its middle seeks to 10:00 of the 20-minute class
        SeekBar bar = screen.get().findViewById(R.id.playback_control_video_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // 600 s asserted below is half of the 1200 s class, so progress 500 stands for the middle
        // of the bar.
        bar.setProgress(500);
        drag.onStopTrackingTouch(bar);
        await(() -> replay.player.isPlaying());
        assertEquals(600, replay.player.getCurrentPosition() / 1000);
    }

    @Test
    public void onlyAPositionAMinuteFromBothEndsIsKept() throws Exception {
        signIn();
        onWifi();
        ActivityController<OpenclassBackActivity> screen = open("2");
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        await(() -> replay.player != null && replay.player.getDuration() == 20 * 60 * 1000);
        OpenRecordStore store = OpenRecordStore.getInstance(app);

        play(Duration.ofSeconds(30));
        // Pausing the screen is what saves the position; 30 s is within the first minute, so
        // nothing is stored.
        screen.pause();
        assertNull(store.findByOnlineClassId("2"));

        screen.resume();
        replay.player.seekTo(10 * 60 * 1000);
        await(() -> replay.player.isPlaying());
        screen.pause();
        // 10:00 lies well inside the class, so it is kept.
        assertEquals(600, store.findByOnlineClassId("2").currentPosition / 1000);

        screen.resume();
        replay.player.seekTo(19 * 60 * 1000 + 30_000);
        await(() -> replay.player.isPlaying());
        screen.pause();
        // 19:30 is 30 s from the end, and the earlier 600 s record is gone too, so such a position
        // removes the saved one rather than only skipping the save.
        assertNull(store.findByOnlineClassId("2"));
    }

    @Test
    public void enterClassroomRefusalsAreShownAsTheServerGivesThem() throws Exception {
        // Wifi is set but no account, so the request goes out without a user.
        onWifi();
        // not signed in: the request carries no user and the parent is asked to sign in again
        ActivityController<OpenclassBackActivity> screen = open("1");
        assertEquals("Please sign in again", dialogText(R.id.txv_content));
        assertEquals("重试", dialogText(R.id.txv_positive));
        screen.pause().stop().destroy();

        signIn();
        // The server refuses class 3, and its message is shown in the dialog.
        screen = open("3");
        assertEquals("The replay is not ready yet", dialogText(R.id.txv_content));
        screen.pause().stop().destroy();

        // a class that does not exist: the only button closes the replay
        screen = open("99");
        assertEquals("This class does not exist", dialogText(R.id.txv_content));
        // For a missing class, the dialog's positive button closes the replay.
        ShadowDialog.getLatestDialog().findViewById(R.id.txv_positive).performClick();
        idle();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void onMobileDataTheParentIsAskedFirst() throws Exception {
        signIn();
        // No wifi is set, so the shadow's default active network stands, and the screen treats it
        // as mobile data, as the prompt asserted below shows.
        ActivityController<OpenclassBackActivity> screen = open("1");
        assertEquals("当前为移动网络，是否继续播放？", dialogText(R.id.txv_content));
        // Nothing is loaded until the parent answers the prompt.
        assertNull(screen.get().openPlaybackPresenter.player);
        // Declining finishes the screen and leaves no loading indicator shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.txv_negative).performClick();
        idle();
        assertTrue(screen.get().isFinishing());
        assertFalse(screen.get().openPlaybackPresenter.loadingShown);
        screen.pause().stop().destroy();

        // a replay playing on wifi pauses and asks again when the device falls back to mobile data
        onWifi();
        screen = open("2");
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        await(() -> replay.player != null && replay.player.isPlaying());
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        // The screen acts on the connectivity broadcast, not on the network change alone.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(replay.player.isPlaying());
        assertEquals("当前为移动网络，是否继续播放？", dialogText(R.id.txv_content));
    }

    @Test
    public void backOnMobileDataTheReplayWaitsForTheParent() throws Exception {
        ActivityController<OpenclassBackActivity> screen = openPlaying("2");
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        // The network changes while the screen is in the background; on resume the player stays
        // paused.
        screen.pause();
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        screen.resume();
        idle();
        assertFalse(replay.player.isPlaying());
        // The prompt appears only after a second of looper time, so it is posted with a delay
        // after resume.
        play(Duration.ofSeconds(1));
        assertEquals("当前为移动网络，是否继续播放？", dialogText(R.id.txv_content));
    }

    @Test
    public void theCoursewarePageAsksTheReplayModuleForTheTeacherMedia() throws Exception {
        ActivityController<OpenclassBackActivity> screen = openPlaying("1");
        PlaybackViewController replay = screen.get().openPlaybackPresenter;
        VKCourseView page = replay.player.courseView;
        // the courseware page calls the "replay" module when its SDK is ready; it is answered with the teacher's times
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "hyper://replay/sdkReady#5"));
        idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\\\"responseId\\\":\\\"5\\\"") && js.contains("startTime"));
    }
}
