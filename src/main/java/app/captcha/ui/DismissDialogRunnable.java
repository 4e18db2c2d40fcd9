package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3Dialog;

// Dismisses the dialog if it is showing
public class DismissDialogRunnable implements Runnable {
    public final GT3Dialog outer;

    public DismissDialogRunnable(GT3Dialog outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Does nothing when the dialog is null or is not showing.
        if (outer.dialog != null && outer.dialog.isShowing()) {
            outer.dismiss();
        }
    }
}
