package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3Dialog;
import com.geetest.gt3unbindsdk.GT3GtWebView;

public class GeetestWebListener implements GT3GtWebView.GtWebViewListener {
    public final GT3Dialog dialog;

    public GeetestWebListener(GT3Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageTouched() {
        if (dialog.listener instanceof CaptchaEventListener) {
            ((CaptchaEventListener) dialog.listener).onPageTapped();
        }
    }

    @Override
    public void onPageEvent() {
        if (dialog.listener != null) {
            dialog.listener.onRetry();
        }
    }

    @Override
    public void onError(String errorMessage, Boolean isError) {
        // Forwards the error at most once per arming: only while enabled is set and webReady is
        // clear. Setting errored and clearing enabled makes later calls do nothing until enabled
        // is set again.
        if (!dialog.webReady && dialog.enabled) {
            dialog.errored = true;
            dialog.enabled = false;
            if (dialog.listener != null) {
                dialog.listener.onError(errorMessage, isError);
            }
        }
    }
}
