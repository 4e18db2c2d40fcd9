package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3Dialog;

// Reports an empty result to the listener
public class EmptyResultRunnable implements Runnable {
    public final GT3Dialog outer;

    public EmptyResultRunnable(GT3Dialog outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.listener != null) {
            // Sends an empty message with true. It is skipped when the listener is null.
            outer.listener.onError("", true);
        }
    }
}
