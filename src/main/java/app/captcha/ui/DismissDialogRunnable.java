package app.captcha.ui;

import com.geetest.gt3unbindsdk.O000o000;

// Dismisses the dialog if it is showing
public class DismissDialogRunnable implements Runnable {
    public final O000o000.a_2 outer;

    public DismissDialogRunnable(O000o000.a_2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Does nothing when O000o000.c returns null or is not showing.
        if (O000o000.c(outer.this$0) != null && O000o000.c(outer.this$0).isShowing()) {
            outer.this$0.dismiss();
        }
    }
}
