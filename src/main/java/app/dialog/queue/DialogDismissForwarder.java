/*
 * Passes an Android Dialog's dismiss event on to its DialogWindow, whose dismiss then notifies
 * DialogManager so the next queued dialog can show.
 */
package app.dialog.queue;

import android.content.DialogInterface;

/**
 * 把Dialog的关闭转给DialogWindow
 */
public class DialogDismissForwarder implements DialogInterface.OnDismissListener {
    public final DialogWindow owner;

    public DialogDismissForwarder(DialogWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.dismiss();
    }
}
