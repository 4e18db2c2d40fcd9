/*
 * Watches each layout pass of a shown ViewDialog's view. When the view turns GONE or INVISIBLE, it
 * dismisses the dialog and removes itself.
 */
package app.dialog.queue;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewDialog dialog;

    public ViewLayoutListener(ViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        if (ViewDialog.getView(this.dialog).getVisibility() != View.VISIBLE) {
            this.dialog.dismiss();
            ViewDialog.removeLayoutListener(this.dialog, this);
        }
    }
}
