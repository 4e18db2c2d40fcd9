package app.captcha.ui;

import com.geetest.gt3unbindsdk.O000o000;

// Reports the result to the listener
public class CallbackRunnable implements Runnable {
    public final O000o000.a_2 outer;
    public final int resultCode;
    public final String message;

    public CallbackRunnable(O000o000.a_2 outer, int resultCode, String message) {
        this.outer = outer;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        // Only result code 1 reports true. Every other code, including 0 and negatives, reports
        // false with the same message. Nothing is called when O000o000.a returns null.
        if (resultCode == 1) {
            if (O000o000.a(outer.this$0) != null) {
                O000o000.a(outer.this$0).O000000o(true, message);
            }
        } else {
            if (O000o000.a(outer.this$0) != null) {
                O000o000.a(outer.this$0).O000000o(false, message);
            }
        }
    }
}
