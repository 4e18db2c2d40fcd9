/*
 * Dialog button handler that finishes the IscpActivity it was built with. Unlike
 * CloseDialogListener, it does not dismiss the dialog first.
 */
package app.dialog;

import android.content.DialogInterface;

import com.cyvonex.iscp.activity.IscpActivity;

/**
 * IscpActivity's permission dialogs: this button closes the screen.
 */
public class FinishDialogListener implements DialogInterface.OnClickListener {
    public final IscpActivity activity;

    public FinishDialogListener(IscpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
