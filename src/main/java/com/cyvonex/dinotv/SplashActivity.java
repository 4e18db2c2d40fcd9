/*
 * Shows the splash layout, then posts the first navigation step to the root view so it runs on a
 * later pass of the main loop. The static ...For methods let the helper runnables and listeners in
 * app.core reach the private steps. navigateNext either opens the Flutter home and posts a finish,
 * or routes to a login page that cannot be closed and has privacy unselected, with
 * SplashNavCallback hearing the outcome.
 */
package com.cyvonex.dinotv;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppNav;
import app.core.SplashDismissListener;
import app.core.SplashFinishRunnable;
import app.core.SplashNavCallback;
import app.core.SplashNavigateRunnable;
import app.core.SplashStartRunnable;
import app.core.SplashWindowInsetsListener;
import app.core.support.PermissionChecker;
import app.live.pending.AccountManager;
import app.permission.PermissionDialog;
import app.permission.PermissionRequest2;
import app.permission.PermissionRequestFactory;
import app.permission.PermissionUtils;
import routing.core.impl.base.Router;

/**
 * The launch screen: asks for the permissions, then opens home when logged in, else the login.
 */
public class SplashActivity extends AppCompatActivity {

    private View root;

    public static void navigateNextFor(SplashActivity activity) {
        activity.navigateNext();
    }

    public static void initPermissionsFor(SplashActivity activity) {
        activity.initPermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        root = findViewById(R.id.splash_root);
        root.setOnApplyWindowInsetsListener(new SplashWindowInsetsListener(this));
        root.post(new SplashNavigateRunnable(this));
    }

    private void initPermissions() {
        // On grant, the start step is posted to the root view rather than run inline. The dialog
        // shows the message built for the denied permissions, and its dismissal goes to
        // SplashDismissListener.
        PermissionRequest2 request = PermissionRequestFactory.newRequest(this)
                .setPermissions(PermissionChecker.PERMISSIONS)
                .setOnGranted(granted -> root.post(new SplashStartRunnable(this)));
        request.dialog = new PermissionDialog(this,
                PermissionUtils.buildDeniedMessage(PermissionChecker.PERMISSIONS), false);
        request.dialog.setOnDismissListener(new SplashDismissListener(this));
        request.start();
    }

    private void navigateNext() {
        if (AccountManager.INSTANCE.isLoggedIn()) {
            AppNav.navigateWithParams(this, "/flutter/home");
            // Posted after the home navigation call, so the splash finishes on a later main-loop
            // pass.
            root.post(new SplashFinishRunnable(this));
        } else {
            Router.getInstance().build("/login/login")
                    .withBoolean("closable", false)
                    .withString("isSelectPrivacy", "0")
                    .navigation(this, new SplashNavCallback(this));
        }
    }
}
