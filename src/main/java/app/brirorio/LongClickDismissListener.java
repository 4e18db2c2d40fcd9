/*
 * Dismiss callback for the long-press dialog. It keeps the long-click listener that opened the
 * dialog, and closing it runs no further work.
 */
package app.brirorio;

import android.content.DialogInterface;

public class LongClickDismissListener implements DialogInterface.OnDismissListener {
    public final ItemLongClickListener itemLongClickListener;

    public LongClickDismissListener(final ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
