/*
 * Forwards web view events to the dialog's listener: a page touch becomes onReady, a page event
 * onCancel, and a load error before the page is ready shows an error and becomes onError.
 */
package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;
import com.geetest.gt3unbindsdk.GT3GtWebView;

public class WebViewCallback implements GT3GtWebView.GtWebViewListener {
    public final GT3WaitDialog owner;

    public WebViewCallback(GT3WaitDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageTouched() {
        if (owner.listener != null) {
            owner.listener.onReady();
        }
    }

    @Override
    public void onPageEvent() {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }

    /**
     * Clearing active makes this branch run at most once until active is set true again.
     */
    @Override
    public void onError(String message, Boolean b) {
        // Errors after webReady is set are ignored.
        if (!owner.webReady && owner.active) {
            owner.stopped = true;
            owner.active = false;
            try {
                owner.showError("webview超时", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (owner.listener != null) {
                owner.listener.onError(message, b);
            }
        }
    }
}
