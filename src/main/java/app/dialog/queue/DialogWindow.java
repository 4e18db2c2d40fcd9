/*
 * Queue entry that wraps an Android Dialog. show attaches a forwarder before showing, so any later
 * dismissal reports to the manager, including one that hide causes.
 */
package app.dialog.queue;

import android.app.Activity;
import android.app.Dialog;

/**
 * 用于基本的dialog
 */
public class DialogWindow extends BaseDialog {

    public Dialog dialog;

    public DialogWindow(Activity activity, Dialog dialog) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    public void hide() {
        if (dialog == null) return;
        dialog.dismiss();
    }

    @Override
    public void dismiss() {
        if (dismissListener == null) return;
        dismissListener.onDismiss(this);
        // Clearing the listener means repeated dismiss calls notify nobody.
        dismissListener = null;
    }

    @Override
    public void show() {
        if (dialog == null) return;
        dialog.setOnDismissListener(new DialogDismissForwarder(this));
        dialog.show();
    }
}
