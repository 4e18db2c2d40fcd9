/*
 * Adapts a DialogCallbacks object to OnDismissListener by forwarding each dismiss event, with the
 * same dialog, to its onDismiss method.
 */
package app.brirorio.dialog;

import android.content.DialogInterface;

public class DismissAdapter implements DialogInterface.OnDismissListener {

    public final DialogCallbacks callbacks;

    public DismissAdapter(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.callbacks.onDismiss(dialog);
    }
}
