/*
 * Dialog button handler that passes the click to IscpActivity's static runRequestPermissions for
 * the held activity. The dialog is not dismissed here, and the button index is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

import com.cyvonex.iscp.activity.IscpActivity;

/**
 * IscpActivity's permission dialogs: this button asks for the missing permissions.
 */
public class HelperDialogListener implements DialogInterface.OnClickListener {
    public final IscpActivity activity;

    public HelperDialogListener(IscpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IscpActivity.runRequestPermissions(activity);
    }
}
