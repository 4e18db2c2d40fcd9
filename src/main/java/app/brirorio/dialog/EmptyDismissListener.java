/*
 * A listener whose onDismiss does nothing, used where a non-null dismiss listener is wanted.
 */
package app.brirorio.dialog;

import android.content.DialogInterface;

/**
 * 空的 Dismiss 监听器
 **/
public final class EmptyDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
