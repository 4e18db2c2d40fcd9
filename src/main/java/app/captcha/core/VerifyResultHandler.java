package app.captcha.core;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;

import android.app.Activity;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;

public class VerifyResultHandler implements GT3Geetest.ResultListener {

    public final GT3GeetestUtils owner;

    public VerifyResultHandler(GT3GeetestUtils owner) {
        this.owner = owner;
    }

    /**
     * Clears the running flag first. The result is then shown on the UI thread, or the dialog is
     * just dismissed if the activity is gone or finishing.
     */
    @Override
    public void onResult(String code, String message) {
        GT3GeetestUtils.setRunning(owner, false);
        if (owner.getActivity() != null && !((Activity) owner.getActivity()).isFinishing()) {
            ((Activity) owner.getActivity()).runOnUiThread(new ResultDisplayTask(this, code, message));
        } else {
            owner.dismissDialog();
        }
    }

}
