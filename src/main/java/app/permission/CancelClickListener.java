/*
 * Cancel button of the permission dialog: closes it and, when finishOnCancel is set, also finishes
 * the dialog's activity.
 */
package app.permission;

import android.view.View;

import app.util.SafeClickListener;

public class CancelClickListener extends SafeClickListener {

    public final PermissionDialog dialog;

    public CancelClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void click(View v) {
        dialog.dismiss();
        if (dialog.finishOnCancel) {
            dialog.activity.finish();
        }
    }
}
