package app.captcha.ui;

import com.geetest.gt3unbindsdk.O000o000;

// Dismisses the dialog if it is showing and notifies the listener
public class DismissAndNotifyRunnable implements Runnable {
    public final O000o000.a_2 outer;

    public DismissAndNotifyRunnable(O000o000.a_2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // O00000o is called only after dismiss, and only when O000o000.c is non-null and showing.
        // Otherwise this does nothing.
        if (O000o000.c(outer.this$0) != null && O000o000.c(outer.this$0).isShowing()) {
            outer.this$0.dismiss();
            if (O000o000.a(outer.this$0) != null) {
                O000o000.a(outer.this$0).O00000o();
            }
        }
    }
}
