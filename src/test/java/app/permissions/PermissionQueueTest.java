/*
 * Each request goes through PermissionRequester.requestPermissions, which starts
 * PermissionRequestActivity from the application; the test builds that screen and plays the
 * system's answer back through answer(). A request made while another is open is queued, and the
 * same screen asks for it once the first is answered, finishing only when nothing is left. A
 * permission that is already granted is reported at once and starts no screen. Callbacks land in
 * one shared list, so their order across callers is checked too.
 */
package app.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The queued permission requester: one system request at a time, each caller told how its own ended. */
@RunWith(RobolectricTestRunner.class)
public class PermissionQueueTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every caller, so the order in which different requests are told is part of what
     * the tests assert.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * Tags each outcome with the caller's name, so one list can tell the callers apart.
     */
    private OnRequestPermissionResult caller(String name) {
        return new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                told.add(name + " granted");
            }

            @Override
            public void onPermissionRequestDenied() {
                told.add(name + " denied");
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                told.add(name + " never");
            }
        };
    }

    /** The user's answer in the system's permission screen, as it comes back to the asking screen. */
    private static void answer(PermissionRequestActivity screen, int result) {
        // Robolectric records requestPermissions as an intent started for a result carrying the
        // names; returning it with the names and results extras runs the activity's
        // onRequestPermissionsResult. Only one result is sent, so this fits single-permission
        // requests only.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        // Lets any callback or next request the screen posts run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedRequestIsToldAndTheScreenCloses() {
        PermissionRequester.requestPermissions(app, new String[]{Manifest.permission.CAMERA}, caller("camera"));
        Intent start = shadowOf(app).getNextStartedActivity();
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class, start).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // Granting in the shadow makes later permission checks see CAMERA as held, which is what
        // lets the second request below be answered without a screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("camera granted"), told);
        assertTrue(screen.isFinishing());

        // already granted: told at once, nothing is asked
        shadowOf(app).clearNextStartedActivities();
        PermissionRequester.requestPermissions(app, new String[]{Manifest.permission.CAMERA}, caller("again"));
        assertEquals(List.of("camera granted", "again granted"), told);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void queuedRequestsAreAskedInTurn_deniedWithOrWithoutAskingAgain() {
        // The second request is made while the first is still open, so only one screen is started
        // for both.
        PermissionRequester.requestPermissions(app, new String[]{Manifest.permission.RECORD_AUDIO}, caller("mic"));
        PermissionRequester.requestPermissions(app, new String[]{Manifest.permission.READ_CONTACTS}, caller("contacts"));
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // the system would still ask again: denied
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // With the rationale flag set, the denial is reported as an ordinary denial.
        answer(screen, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("mic denied"), told);
        // After the first answer, the same screen asks for the queued permission instead of a new
        // screen being started.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // the user chose never to be asked again
        answer(screen, PackageManager.PERMISSION_DENIED);
        // No rationale flag was set for contacts, so this denial is reported as never-ask-again,
        // and the queue is now empty.
        assertEquals(List.of("mic denied", "contacts never"), told);
        assertTrue(screen.isFinishing());
    }
}
