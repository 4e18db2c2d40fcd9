package app.dialog;

import android.content.DialogInterface;

import com.cyvonex.iscp.activity.IscpActivity;

/**
 * IscpActivity's permission dialogs: this button closes the dialog and the screen.
 */
public class CloseDialogListener implements DialogInterface.OnClickListener {
    public final IscpActivity activity;

    public CloseDialogListener(IscpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
