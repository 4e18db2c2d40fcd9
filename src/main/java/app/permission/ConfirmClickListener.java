/*
 * Confirm button of the permission dialog: closes it, then opens the app's system settings page
 * for the dialog's activity.
 */
package app.permission;

import android.view.View;

import app.util.SafeClickListener;

public class ConfirmClickListener extends SafeClickListener {

    public final PermissionDialog dialog;

    public ConfirmClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void click(View v) {
        dialog.dismiss();
        PermissionUtils.openAppSettings(dialog.activity);
    }
}
