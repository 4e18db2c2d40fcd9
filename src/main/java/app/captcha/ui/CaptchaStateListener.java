package app.captcha.ui;

import android.app.Activity;
import android.content.Context;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Updates the captcha button as the verification state changes.
 */
public class CaptchaStateListener implements GT3GeetestUtils.ButtonListener {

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
    public void onClickable() {
        GT3GeetestButton.setReady(button, true);
        // When this passes, button.beginClickable() below runs on the calling thread right after the
        // runnable is posted, without waiting for it to run.
        if (GT3GeetestButton.isReady(button) == true) {
            //设置参数
            GT3GeetestButton.setRunning(button, false);
            GT3GeetestButton.setTapCount(button, 0);
            //改变按钮颜色，文本等
            if (context != null && !((Activity) context).isFinishing()) {
                //UI操作放到UI线程中进行
                ((Activity) context).runOnUiThread(new ClickableStateRunnable(this));
            }
            button.beginClickable();
        } else {
            // Both branches clear the same flag with setRunning(button, false) before any UI work.
            GT3GeetestButton.setRunning(button, false);
            if (context != null && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new ReadyStateRunnable(this));
            }
        }
    }

    @Override
    public void onBusy() {
        GT3GeetestButton.setReady(button, false);
    }

    /**
     * Shows the analysing state.
     */
    @Override
    public void onAnalysing() {
        GT3GeetestButton.setLogoTinted(button, false);
        // Runs on the calling thread, before the analysing look is posted.
        button.beginAnalysing();
        GT3GeetestButton.setRunning(button, false);
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new AnalysingStateRunnable(this));
        }
    }

    @Override
    public void onIdle() {
        GT3GeetestButton.setReady(button, true);
        GT3GeetestButton.setLogoTinted(button, true);
    }

    /**
     * Shows the waiting state.
     */
    @Override
    public void onWaiting() {
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new WaitStateRunnable(this));
        }
    }

    /**
     * Shows the success state.
     */
    @Override
    public void onSuccess() {
        GT3GeetestButton.setLogoTinted(button, true);
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new SuccessStateRunnable(this));
        }
    }

    /**
     * Resets the button's look.
     */
    @Override
    public void onReset() {
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new ResetStateRunnable(this));
        }
    }

    /**
     * Enables clicks on the logo view.
     */
    @Override
    public void onLogoClickable() {
        GT3GeetestButton.setLogoClickable(button, true);
        // Sets both the flag and the logo view's own clickable state.
        GT3GeetestButton.getLogoView(button).setClickable(true);
    }

    /**
     * Disables clicks on the logo view.
     */
    @Override
    public void onLogoUnclickable() {
        GT3GeetestButton.setLogoClickable(button, false);
        GT3GeetestButton.getLogoView(button).setClickable(false);
    }

    /**
     * Shows an error on the button.
     *
     * @param message The text shown when the code is not a known one
     * @param tag The error code
     */
    @Override
    public void onError(final String message, final String tag) {
        // The runnable takes tag before message, the reverse of this method's order.
        GT3GeetestButton.setReady(button, true);
        GT3GeetestButton.setLogoTinted(button, true);
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new ErrorStateRunnable(this, tag, message));
        }
    }
}
