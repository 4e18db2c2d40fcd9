package app.captcha.ui;

import android.content.DialogInterface;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Handles the cancelling of the captcha dialog.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final GT3GeetestUtils utils;

    public DialogCancelListener(GT3GeetestUtils utils) {
        this.utils = utils;
    }

    /**
     * This method will be invoked when the dialog is canceled.
     *
     * @param dialog the dialog that was canceled will be passed into the method
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Each callback is null-checked on its own; either may be absent.
        if (GT3GeetestUtils.getButtonListener(utils) != null) {
            GT3GeetestUtils.getButtonListener(utils).onReset();
        }
        if (GT3GeetestUtils.getListener() != null) {
            // 2 marks a cancel. CaptchaEventListener.onCancel() sends 1 for a close, and
            // DialogBackKeyListener sends 3 for the back key.
            GT3GeetestUtils.getListener().onStatusCode(2);
        }
    }
}
