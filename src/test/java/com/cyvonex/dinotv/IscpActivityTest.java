/*
 * Checks the permission flow of IscpActivity under Robolectric. On setup the activity shows an
 * AlertDialog, and its positive button issues a permission request. The test then calls
 * onRequestPermissionsResult directly with request code 100 to play the system's answer. A denial
 * leaves permissionDialog showing, with buttons leading to the app's settings or to closing the
 * screen. With everything granted, setup asks nothing and a result shows the success toast.
 */
package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyvonex.iscp.activity.IscpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The evaluation screen asks for storage and microphone before it is used. */
@RunWith(RobolectricTestRunner.class)
public class IscpActivityTest {

    @Test
    public void missingPermissionsAreAskedForAndADenialLeadsToSettingsOrClosing() {
        IscpActivity screen = Robolectric.buildActivity(IscpActivity.class).setup().get();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request holds two permissions; the grant given later for the second activity covers
        // WRITE_EXTERNAL_STORAGE and RECORD_AUDIO.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);

        // storage denied for good: the settings dialog, whose button opens the app's settings
        screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Both buttons are pressed on the same dialog, in turn. Positive starts the
        // application-details settings intent, and negative afterwards finishes the screen.
        screen.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        screen.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Clears the dialogs recorded so far, so the null check below sees only dialogs shown by
        // the second activity.
        ShadowAlertDialog.reset();
        IscpActivity allowed = Robolectric.buildActivity(IscpActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        allowed.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The toast text is compared exactly as written in the code.
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(allowed.isFinishing());
    }

    @Test
    public void aDeniedMicrophoneIsNotReportedAsGranted() {
        IscpActivity screen = Robolectric.buildActivity(IscpActivity.class).setup().get();
        // Storage is granted but the microphone is denied within the same result.
        screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // One denied entry is enough: no success toast appears, and the permission dialog stays on
        // screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(screen.permissionDialog.isShowing());
    }
}
