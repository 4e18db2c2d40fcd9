package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3Dialog;

// Reports the result to the listener
public class CallbackRunnable implements Runnable {
    public final GT3Dialog outer;
    public final int resultCode;
    public final String message;

    public CallbackRunnable(GT3Dialog outer, int resultCode, String message) {
        this.outer = outer;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        // Only result code 1 reports true. Every other code, including 0 and negatives, reports
        // false with the same message. Nothing is called when the listener is null.
        if (resultCode == 1) {
            if (outer.listener != null) {
                outer.listener.onResult(true, message);
            }
        } else {
            if (outer.listener != null) {
                outer.listener.onResult(false, message);
            }
        }
    }
}
