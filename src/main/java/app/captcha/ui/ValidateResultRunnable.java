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
        // errorReported is set before the call, so a later run skips this report while it stays true; the
        // second report below still runs every time.
        if (GT3GeetestUtils.getButtonListener(parent.utils) != null && !parent.utils.errorReported) {
            parent.utils.errorReported = true;
            GT3GeetestUtils.getButtonListener(parent.utils).onError(GT3GeetestUtils.getErrorText(parent.utils), GT3GeetestUtils.getErrorCode(parent.utils));
        }
        if (GT3GeetestUtils.getListener() != null) {
            GT3GeetestUtils.getListener().onMessage(GT3GeetestUtils.getErrorCode(parent.utils));
        }
    }
}
