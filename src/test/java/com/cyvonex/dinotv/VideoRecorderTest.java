/*
 * Tests VideoRecorderLauncher's start path and its result handling. Without the permissions, start
 * requests three of them and reports nothing. Once camera, microphone and storage are granted,
 * start reports the error "no camera" in this test environment. handleActivityResult ignores
 * request codes other than REQUEST_CODE_RECORDER. It turns an OK result into onGetResult with the
 * type and path extras, and a cancel into the "cancel" error.
 */
package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cyvonex.appengine.vkrecord.utils.RecorderListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import video.recorder.RecordParams;
import video.recorder.VideoRecorderLauncher;

/** The video recorder opens only with camera, microphone and storage allowed, and hands back what it recorded. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {

    /**
     * Each listener callback appends one string: "error <message>" or "<type> <path>". Order and
     * count can then be checked together.
     */
    private final List<String> heard = new ArrayList<>();
    private final RecorderListener listener = new RecorderListener() {
        @Override public void onError(String error) { heard.add("error " + error); }
        @Override public void onGetResult(int type, String path) { heard.add(type + " " + path); }
    };

    @Test
    public void theRecorderWaitsForPermissionsAndItsResultIsHandedBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoRecorderLauncher.start(activity, new RecordParams(), listener);
        assertTrue(heard.isEmpty());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoRecorderLauncher.start(activity, new RecordParams(), listener);
        assertEquals("error no camera", heard.get(0));

        VideoRecorderLauncher launcher = new VideoRecorderLauncher(listener);
        // Request code 1 is not the recorder's, so this result adds nothing. That is why heard
        // ends with exactly 3 entries.
        launcher.handleActivityResult(1, Activity.RESULT_OK, new Intent());
        launcher.handleActivityResult(VideoRecorderLauncher.REQUEST_CODE_RECORDER, Activity.RESULT_OK,
                new Intent().putExtra("result_data_type", VideoRecorderLauncher.TYPE_PHOTO).putExtra("intent_path", "/x.jpg"));
        launcher.handleActivityResult(VideoRecorderLauncher.REQUEST_CODE_RECORDER, Activity.RESULT_CANCELED, null);
        // TYPE_PHOTO arrives as type 2, followed by the path taken from the intent_path extra.
        assertEquals("2 /x.jpg", heard.get(1));
        assertEquals("error cancel", heard.get(2));
        assertEquals(3, heard.size());
    }
}
