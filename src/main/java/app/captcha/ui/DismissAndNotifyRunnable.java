package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3Dialog;

// Dismisses the dialog if it is showing and notifies the listener
public class DismissAndNotifyRunnable implements Runnable {
    public final GT3Dialog outer;

    public DismissAndNotifyRunnable(GT3Dialog outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // onCancel is called only after dismiss, and only when the dialog is non-null and showing.
        // Otherwise this does nothing.
        if (outer.dialog != null && outer.dialog.isShowing()) {
            outer.dismiss();
            if (outer.listener != null) {
                outer.listener.onCancel();
            }
        }
    }
}
