package app.captcha.ui;

import android.app.Activity;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;
import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Stores a failure message and code and reports them on the UI thread.
 */
public class ValidateResultListener implements GT3Geetest.ResultListener {

    public final GT3GeetestUtils utils;

    public ValidateResultListener(GT3GeetestUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onResult(String errorMessage, String errorCode) {
        GT3GeetestUtils.setRunning(utils, false);
        GT3GeetestUtils.setErrorText(utils, errorMessage);
        //去掉字母，只保留数字代码
        String tag = errorCode.replaceAll("[a-zA-Z]", "");
        // Only ASCII letters are removed, e.g. "e202" becomes "202"; digits, underscores and other
        // symbols stay. A null errorCode throws before this point.
        GT3GeetestUtils.setErrorCode(utils, tag);
        // With no activity, or a finishing one, the dialog is dismissed here on the calling thread and no report
        // is posted.
        if (utils.getActivity() != null && !((Activity) utils.getActivity()).isFinishing()) {
            ((Activity) utils.getActivity()).runOnUiThread(new ValidateResultRunnable(this));
        } else {
            utils.dismissDialog();
        }
    }
}
