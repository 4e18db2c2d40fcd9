/*
 * Common shape of a queued dialog: its owning activity plus a dismiss listener. DialogManager sets
 * itself as that listener on enqueue, so every subclass's dismiss reports back to the queue.
 */
package app.dialog.queue;

import android.app.Activity;

import com.cyvonex.app.utils.ui.dialog.IDialogListener;

public abstract class BaseDialog {
    public Activity activity;
    public IDialogListener.OnDismissListener dismissListener;

    public BaseDialog(Activity activity) {
        this.activity = activity;
    }

    abstract public void hide();

    abstract public void dismiss();

    abstract public void show();

    public Activity getActivity() {
        return activity;
    }

    public void enqueue() {
        DialogManager.getInstance().enqueue(this);
    }

    public void setDismissListener(IDialogListener.OnDismissListener listener) {
        dismissListener = listener;
    }
}
