package app.captcha.ui;

import android.app.Activity;
import android.content.Context;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Updates the captcha button as the verification state changes.
 */
public class CaptchaStateListener implements GT3GeetestUtils.O000000o {

    public final GT3GeetestButton button;
    public final Context context;

    /**
     * context is cast to Activity before each UI call, so it must be an Activity or null; with
     * null or a finishing activity, only the flag setters run.
     */
    public CaptchaStateListener(GT3GeetestButton button, Context context) {
        this.button = button;
        this.context = context;
    }

    /**
     * Returns the button to the clickable look.
     */
    @Override
    public void O000000o() {
        GT3GeetestButton.O000000o(button, true);
        // When this passes, button.O000000o() below runs on the calling thread right after the
        // runnable is posted, without waiting for it to run.
        if (GT3GeetestButton.O000000o(button) == true) {
            //设置参数
            GT3GeetestButton.O00000Oo(button, false);
            GT3GeetestButton.O000000o(button, 0);
            //改变按钮颜色，文本等
            if (context != null && !((Activity) context).isFinishing()) {
                //UI操作放到UI线程中进行
                ((Activity) context).runOnUiThread(new ClickableStateRunnable(this));
            }
            button.O000000o();
        } else {
            // Both branches clear the same flag with O00000Oo(button, false) before any UI work.
            GT3GeetestButton.O00000Oo(button, false);
            if (context != null && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new ReadyStateRunnable(this));
            }
        }
    }

    @Override
    public void O00000Oo() {
        GT3GeetestButton.O000000o(button, false);
    }

    /**
     * Shows the analysing state.
     */
    @Override
    public void O00000o() {
        GT3GeetestButton.O00000o0(button, false);
        // Runs on the calling thread, before the analysing look is posted.
        button.O00000Oo();
        GT3GeetestButton.O00000Oo(button, false);
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new AnalysingStateRunnable(this));
        }
    }

    @Override
    public void O00000o0() {
        GT3GeetestButton.O000000o(button, true);
        GT3GeetestButton.O00000o0(button, true);
    }

    /**
     * Shows the waiting state.
     */
    @Override
    public void O00000oO() {
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new WaitStateRunnable(this));
        }
    }

    /**
     * Shows the success state.
     */
    @Override
    public void O00000oo() {
        GT3GeetestButton.O00000o0(button, true);
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new SuccessStateRunnable(this));
        }
    }

    /**
     * Resets the button's look.
     */
    @Override
    public void O0000O0o() {
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new ResetStateRunnable(this));
        }
    }

    /**
     * Enables clicks on the logo view.
     */
    @Override
    public void O0000OOo() {
        GT3GeetestButton.O00000o(button, true);
        // Sets both the flag and the logo view's own clickable state.
        GT3GeetestButton.O00000o(button).setClickable(true);
    }

    /**
     * Disables clicks on the logo view.
     */
    @Override
    public void O0000Oo0() {
        GT3GeetestButton.O00000o(button, false);
        GT3GeetestButton.O00000o(button).setClickable(false);
    }

    /**
     * Shows an error on the button.
     *
     * @param message The text shown when the code is not a known one
     * @param tag The error code
     */
    @Override
    public void O000000o(final String message, final String tag) {
        // The runnable takes tag before message, the reverse of this method's order.
        GT3GeetestButton.O000000o(button, true);
        GT3GeetestButton.O00000o0(button, true);
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new ErrorStateRunnable(this, tag, message));
        }
    }
}
