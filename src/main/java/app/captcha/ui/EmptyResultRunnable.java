package app.captcha.ui;

import com.geetest.gt3unbindsdk.O000o000;

// Reports an empty result to the listener
public class EmptyResultRunnable implements Runnable {
    public final O000o000.a_2 outer;

    public EmptyResultRunnable(O000o000.a_2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (O000o000.a(outer.this$0) != null) {
            // Sends an empty message with true. It is skipped when O000o000.a returns null.
            O000o000.a(outer.this$0).O000000o("", true);
        }
    }
}
