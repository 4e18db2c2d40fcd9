/*
 * Covers SplashActivity's three ways out under Robolectric. The first is logged in, with
 * permissions granted through VkPermissionAct. The second is logged out, with permissions already
 * granted, and the third has the permissions denied. When permissions are missing, the splash
 * first starts VkPermissionAct. The test builds that activity from the recorded intent and calls
 * its onRequestPermissionsResult, after which the splash carries on by itself. Where it goes next
 * depends on whether AccountManager.INSTANCE holds an account.
 */
package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyvonex.study.utils.permisson.VkPermissionAct;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.core.support.PermissionChecker;
import app.live.pending.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The account store is one object for the whole test run: each test starts logged out. */
    @Before
    public void logOut() {
        AccountManager.INSTANCE.logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedInSplashOpensFlutterHomeWithTheAccount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DinoTVApplication);
        AccountManager.INSTANCE.setAccountInfo(new AccountInfo("p1", "token-1"));
        idle();
        // Clears anything already recorded, so the first intent read below is one the splash
        // itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // the permission screen asks, the user allows; it finishes, and home opens from the splash below it
        Intent ask = shadowOf(splash.get()).getNextStartedActivity();
        VkPermissionAct act = Robolectric.buildActivity(VkPermissionAct.class, ask).setup().get();
        shadowOf(act).clearNextStartedActivities(); // the system's permission dialog
        // The real permission state is granted before the result is delivered, so a later recheck
        // agrees with the GRANTED values passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker.PERMISSIONS);
        act.onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE_PERMISSIONS, PermissionChecker.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(act.isFinishing());
        idle();

        // Home is read from the splash's started activities, not from VkPermissionAct's, even
        // though the permission screen is what just finished.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BoostFlutterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/flutter/home", next.getStringExtra(BoostFlutterActivity.EXTRA_URL));
        Map<?, ?> params = (Map<?, ?>) next.getSerializableExtra(BoostFlutterActivity.EXTRA_PARAMS);
        // Home receives the logged-in account's token and an env value, both inside the
        // Serializable params map.
        assertEquals("token-1", params.get("token"));
        assertEquals("stage", params.get("env"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void loggedOutSplashOpensTheLoginThatCannotBeClosed() {
        // Granting up front skips VkPermissionAct, so the splash's first started activity is the
        // login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker.PERMISSIONS);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means this passes only if the extra is present and set to false.
        assertFalse(next.getBooleanExtra("closable", true));
        assertEquals("0", next.getStringExtra("isSelectPrivacy"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void deniedPermissionsShowTheDialogAndItsDismissalEndsTheSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Intent ask = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(VkPermissionAct.class.getName(), ask.getComponent().getClassName());

        VkPermissionAct act = Robolectric.buildActivity(VkPermissionAct.class, ask).setup().get();
        // Denying only READ_PHONE_STATE is enough to bring up the dialog.
        act.onRequestPermissionsResult(VkPermissionAct.REQUEST_CODE_PERMISSIONS,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The splash stays alive while the dialog is showing; only dismissing it finishes the
        // splash.
        assertFalse(splash.get().isFinishing());

        dialog.dismiss();
        idle();
        assertTrue(splash.get().isFinishing());
    }
}
