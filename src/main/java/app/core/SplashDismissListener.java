/*
 * When a splash dialog is dismissed, moves on to the next page only if PermissionChecker reports
 * the permissions granted, and finishes the splash activity either way.
 */
package app.core;

import android.content.DialogInterface;

import com.cyvonex.dinotv.SplashActivity;

import app.core.support.PermissionChecker;

public class SplashDismissListener implements DialogInterface.OnDismissListener {

    public final SplashActivity activity;

    public SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PermissionChecker.hasPermissions(this.activity)) {
            SplashActivity.navigateNextFor(this.activity);
        }
        this.activity.finish();
    }
}
