package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Passes the stored failure message and code to the listeners.
 */
public class ValidateResultRunnable implements Runnable {

    public final ValidateResultListener parent;

    public ValidateResultRunnable(ValidateResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // p is set before the call, so a later run skips this report while p stays true; the
        // second report below still runs every time.
        if (GT3GeetestUtils.m(parent.utils) != null && !parent.utils.p) {
            parent.utils.p = true;
            GT3GeetestUtils.m(parent.utils).O000000o(GT3GeetestUtils.b(parent.utils), GT3GeetestUtils.e(parent.utils));
        }
        if (GT3GeetestUtils.b() != null) {
            GT3GeetestUtils.b().a(GT3GeetestUtils.e(parent.utils));
        }
    }
}
