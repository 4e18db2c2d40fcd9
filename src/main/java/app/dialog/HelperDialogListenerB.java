package app.dialog;

import android.content.DialogInterface;

import com.cyvonex.iscp.activity.IscpActivity;

/**
 * IscpActivity's permission dialogs: this button opens the app's settings page.
 */
public class HelperDialogListenerB implements DialogInterface.OnClickListener {
    public final IscpActivity activity;

    public HelperDialogListenerB(IscpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IscpActivity.runOpenAppSettings(activity);
    }
}
