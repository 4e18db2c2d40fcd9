/*
 * Dismiss callback for the row-click dialog. It keeps the click listener that opened the dialog,
 * and closing the dialog runs no further work.
 */
package app.brirorio;

import android.content.DialogInterface;

public class ItemClickDismissListener implements DialogInterface.OnDismissListener {
    public final ItemClickListener itemClickListener;

    public ItemClickDismissListener(final ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
