/*
 * Lets a caller handle dismiss and both button clicks in one object. Each getter returns a new
 * adapter that forwards the matching dialog event to the abstract method here. The click adapters
 * also report the click to Sensors Data.
 */
package app.brirorio.dialog;

import android.content.DialogInterface;

public abstract class DialogCallbacks {

    public abstract void onDismiss(DialogInterface dialog);

    public abstract void onPositiveClick(DialogInterface dialog, int which);

    public abstract void onNegativeClick(DialogInterface dialog, int which);

    public DialogInterface.OnDismissListener getDismissListener() {
        return new DismissAdapter(this);
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return new NegativeClickAdapter(this);
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return new PositiveClickAdapter(this);
    }

}
