/*
 * Receives the verification result, clears the running flag, and shows the result on the UI thread
 * through ResultDisplayTask if the activity is alive; otherwise it only dismisses the dialog.
 */
package app.captcha.core;

import android.app.Activity;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;

public class VerifyResultHandler implements GT3Geetest.ResultListener {

    public final CaptchaController owner;

    public VerifyResultHandler(CaptchaController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String code, String message) {
        // Cleared first so the flag is reset even when the activity has gone.
        CaptchaController.setRunning(owner, false);
        if (CaptchaController.getActivity(owner) != null && !((Activity) CaptchaController.getActivity(owner)).isFinishing()) {
            ((Activity) CaptchaController.getActivity(owner)).runOnUiThread(new ResultDisplayTask(this, code, message));
        } else {
            owner.dismissDialog();
        }
    }

}
