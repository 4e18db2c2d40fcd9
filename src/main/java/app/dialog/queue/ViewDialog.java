/*
 * Queue entry for a plain view. show makes the view visible and watches layout passes; once the
 * view is no longer VISIBLE, the entry counts as dismissed. Through ViewLayoutListener, hide's
 * GONE ends the entry on the next layout pass.
 */
package app.dialog.queue;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 用于基本的View弹出
 */
public class ViewDialog extends BaseDialog {
    public View view;

    public ViewDialog(Activity activity, View view) {
        super(activity);
        this.view = view;
    }

    @Override
    public void hide() {
        if (view == null) return;
        view.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        if (dismissListener == null) return;
        dismissListener.onDismiss(this);
        // With the listener cleared, later dismiss calls notify nobody.
        dismissListener = null;
    }

    @Override
    public void show() {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        //view不再可见时当作弹窗已关闭
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(this));
    }

    public static void removeLayoutListener(ViewDialog dialog, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        dialog.removeListener(listener);
    }

    private void removeListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16 on; older versions only offer the
        // removeGlobalOnLayoutListener name.
        if(Build.VERSION.SDK_INT>=16){
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }else{
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    public static View getView(ViewDialog dialog) {
        return dialog.view;
    }
}
