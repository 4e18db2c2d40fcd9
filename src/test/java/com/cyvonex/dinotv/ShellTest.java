/*
 * Exercises the shell services the Application wires up, each through its public entry points.
 * SensorsData tracking feeds the BriroRio event viewer, and an overlay-permission check gates its
 * bubble service. The default uncaught-exception handler feeds CrashReporter, DiskLogger writes
 * and prunes files under external storage after AppBootstrap.init, and events carry a channel
 * super property. Since Robolectric starts no services or activities by itself, openViewer replays
 * the whole path by hand. It goes from startServiceIfNeeded, through the service's floating card
 * click, to the started BriroRioActivity. The asserts read getBeans from
 * BriroRioManager.getInstance(app) after tracking, so they rely on that call returning the same
 * store each time.
 */
package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.brirorio_manager.BriroRioActivity;
import com.cyvonex.app.brirorio_manager.BriroRioService;
import com.cyvonex.app.brirorio_manager.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;

import app.brirorio.BriroRioManager;
import app.crash.CrashReporter;
import app.logging2.DiskLogger;
import app.support.AppBootstrap;
import app.playback.net.params.DeviceInfo;
import app.util.AppLog;


import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/** The shell's parts as the Application joins them: the event viewer, crash reporting, the logger's event properties. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * The Robolectric application, used as the manager's context and to reach the clipboard
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every event carries an event_id property. The viewer's rows, the pageview filter and the
     * type filter all match on this eventId, e.g. "noisy_heartbeat".
     */
    private static void track(String event, String eventId) throws Exception {
        SensorsDataAPI.sharedInstance().track(event, new JSONObject().put("event_id", eventId));
    }

    /** The bubble the manager's service shows, tapped: the viewer opens. */
    private BriroRioActivity openViewer() {
        // The overlay permission must read as granted, or startServiceIfNeeded starts nothing, as
        // withoutOverlayPermissionNoBubbleIsShown checks.
        ShadowSettings.setCanDrawOverlays(true);
        BriroRioManager manager = BriroRioManager.getInstance(app);
        manager.startServiceIfNeeded();
        // The started service is read from whichever Application the manager holds, not from the
        // test's app field.
        Application owner = (Application) manager.context.getApplicationContext();
        Intent start = shadowOf(owner).getNextStartedService();
        assertEquals(BriroRioService.class.getName(), start.getComponent().getClassName());
        // The recorded intent builds the service and runs onStartCommand. Only after that is its
        // floatingCard there to be clicked.
        BriroRioService service = Robolectric.buildService(BriroRioService.class, start).create().startCommand(0, 1).get();
        service.floatingCard.performClick();
        Intent open = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(BriroRioActivity.class.getName(), open.getComponent().getClassName());
        BriroRioActivity viewer = Robolectric.buildActivity(BriroRioActivity.class, open).setup().get();
        idle();
        return viewer;
    }

    /**
     * Scrolls and idles first, because a RecyclerView binds holders only for laid-out positions.
     * findViewHolderForAdapterPosition returns null for a row that is not on screen.
     */
    private static String titleAt(BriroRioActivity viewer, int position) {
        RecyclerView list = viewer.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.txv_title)).getText().toString();
    }

    @Test
    public void trackedEventsShowInTheViewerOpenedFromTheBubbleAndFilter() throws Exception {
        track("app_click", "lesson_card_click");
        track("page_trigger", "home_pageview");
        BriroRioActivity viewer = openViewer();

        // viewer.tracks backs the adapter. Events tracked before the viewer opened must already be
        // in it, with both event and eventId kept.
        assertTrue(viewer.tracks.stream().anyMatch(b -> "lesson_card_click".equals(b.eventId) && "app_click".equals(b.event)));
        // opening the viewer is itself tracked, and lands in the list as the viewer's exposure
        assertTrue(BriroRioManager.getInstance(app).getBeans().stream().anyMatch(b -> b.eventId.startsWith("visual_track_watch")));

        viewer.findViewById(R.id.btn_pageview).performClick();
        idle();
        assertFalse(viewer.tracks.isEmpty());
        // The pageview filter keeps a row only when its event, eventId or properties contain
        // "pageview". For example, home_pageview stays and lesson_card_click is dropped.
        assertTrue(viewer.tracks.stream().allMatch(b -> (b.event + b.eventId + b.properties).contains("pageview")));
        // A row's title text is its eventId.
        assertEquals(viewer.tracks.get(0).eventId, titleAt(viewer, 0));
        assertTrue(viewer.tracks.stream().anyMatch(b -> "home_pageview".equals(b.eventId)));

        viewer.findViewById(R.id.btn_all).performClick();
        // Switching back to "all" brings the filtered-out click event back into the list.
        assertTrue(viewer.tracks.stream().anyMatch(b -> "lesson_card_click".equals(b.eventId)));

        viewer.findViewById(R.id.btn_clear).performClick();
        // Clear empties both the adapter and the manager's stored beans, so the two stay in step.
        assertEquals(0, viewer.adapter.getItemCount());
        assertTrue(BriroRioManager.getInstance(app).getBeans().isEmpty());
    }

    @Test
    public void withoutOverlayPermissionNoBubbleIsShown() {
        ShadowSettings.setCanDrawOverlays(false);
        BriroRioManager manager = BriroRioManager.getInstance(app);
        manager.startServiceIfNeeded();
        // Without the overlay permission, no service start is recorded at all.
        assertNull(shadowOf((Application) manager.context.getApplicationContext()).getNextStartedService());
    }

    @Test
    public void longPressFiltersThatTypeOutAndTapCopies() throws Exception {
        track("app_click", "noisy_heartbeat");
        BriroRioActivity viewer = openViewer();
        int row = -1;
        // Finds the row holding the event tracked above. If the id appears more than once, the
        // last match is used.
        for (int i = 0; i < viewer.tracks.size(); i++) if ("noisy_heartbeat".equals(viewer.tracks.get(i).eventId)) row = i;
        RecyclerView list = viewer.findViewById(R.id.recyclerView);
        list.scrollToPosition(row);
        idle();
        View item = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout);

        // a tap offers to copy; the positive button copies the event id
        item.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txv_positive).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("noisy_heartbeat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a long press asks whether to filter that type, and opens nothing else
        ShadowDialog.reset();
        // performLongClick returns true only when a listener consumed the long press.
        assertTrue(item.performLongClick());
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txv_content);
        assertEquals("noisy_heartbeat", question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.txv_positive).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once the filter is confirmed, another noisy_heartbeat adds no bean, while a different id
        // still does. This shows the filter drops by eventId and not every event.
        int before = BriroRioManager.getInstance(app).getBeans().size();
        track("app_click", "noisy_heartbeat");
        assertEquals(before, BriroRioManager.getInstance(app).getBeans().size());
        track("app_click", "other_click");
        assertTrue(BriroRioManager.getInstance(app).getBeans().size() > before);
    }

    @Test
    public void aCrashReachesTheAppCallback() {
        Map<String, String> got = new HashMap<>();
        // The callback gets one map carrying crashName, crashMsg and crashStack, all copied into
        // got.
        CrashReporter.getInstance().setCallBack(got::putAll);

        // The app must have installed a default handler during startup, or there is nothing to
        // call.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertNotNull(handler);
        try {
            // Calling the handler directly, rather than throwing, keeps the test thread alive so
            // the asserts can run.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (Throwable chained) {
            // the handler that was there before may rethrow
        }
        assertEquals(IllegalStateException.class.getName(), got.get("crashName"));
        assertEquals("boom", got.get("crashMsg"));
        assertTrue(got.get("crashStack").contains("boom"));
    }

    @Test
    public void withTheDoctorToolTheDiskLoggerKeepsLinesAndConfigAndPrunesOldFiles() throws Exception {
        // A package named DiskLogger.packageName is installed, appDirPath is created and storage
        // permission is granted. These are the conditions this test sets up before the logger
        // writes files.
        PackageInfo doctor = new PackageInfo();
        doctor.packageName = DiskLogger.packageName;
        shadowOf(app.getPackageManager()).installPackage(doctor);
        File ext = Environment.getExternalStorageDirectory();
        assertTrue(new File(ext, DiskLogger.appDirPath).mkdirs());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File logger = new File(ext, "logger");
        logger.mkdirs();
        // Eight files of 600 KB each. Their modification times grow with the index, so old[0] is
        // the oldest and old[7] the newest.
        File[] old = new File[8];
        for (int i = 0; i < 8; i++) {
            old[i] = new File(logger, "logs_" + i + ".csv");
            try (RandomAccessFile f = new RandomAccessFile(old[i], "rw")) {
                f.setLength(600 * 1024);
            }
            old[i].setLastModified(1_000_000L * (i + 1));
        }
        // Resets the logger's permission state, so it checks the permissions granted above again.
        DiskLogger.getLogger().resetPermissionState();

        AppBootstrap.init(app, "parent-1");

        // init writes exactly one file into configInfo, and it contains the parent id passed to
        // it.
        File[] info = new File(logger, "configInfo").listFiles();
        assertEquals(1, info.length);
        String config = new String(Files.readAllBytes(info[0].toPath()));
        assertTrue(config, config.contains("ParentId:parent-1"));
        // 8 files of 600 KB: the two oldest go, leaving 6 under the file count
        for (int i = 0; i < 100 && old[1].exists(); i++) Thread.sleep(50);
        assertFalse(old[0].exists());
        assertFalse(old[1].exists());
        assertTrue(old[2].exists());

        // The persisted line is written with its tag before the text, giving "lesson kept line".
        // logInfo reaches the console only and never this file.
        AppLog.logInfoPersist("kept line", "lesson", true);
        AppLog.logInfo("console only");
        File[] day = new File(logger, "normalLogCat").listFiles();
        String lines = new String(Files.readAllBytes(day[0].toPath()));
        assertTrue(lines, lines.contains("lesson kept line"));
        assertFalse(lines.contains("console only"));
    }

    @Test
    public void eventsCarryTheAppsDistributionChannel() throws Exception {
        // The channel_id super property attached to every event must equal DeviceInfo's channel
        // for this app.
        assertEquals(DeviceInfo.getChannel(app), SensorsDataAPI.sharedInstance().getSuperProperties().getString("channel_id"));
    }
}
