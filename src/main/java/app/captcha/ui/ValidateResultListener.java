package app.captcha.ui;

import android.app.Activity;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;
import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Stores a failure message and code and reports them on the UI thread.
 */
public class ValidateResultListener implements GT3Geetest.O000000o {

    public final GT3GeetestUtils utils;

    public ValidateResultListener(GT3GeetestUtils utils) {
        this.utils = utils;
    }

    @Override
    public void O000000o(String errorMessage, String errorCode) {
        GT3GeetestUtils.a(utils, false);
        GT3GeetestUtils.a(utils, errorMessage);
        //去掉字母，只保留数字代码
        String tag = errorCode.replaceAll("[a-zA-Z]", "");
        // Only ASCII letters are removed, e.g. "e202" becomes "202"; digits, underscores and other
        // symbols stay. A null errorCode throws before this point.
        GT3GeetestUtils.e(utils, tag);
        // With no activity, or a finishing one, k() runs here on the calling thread and no report
        // is posted.
        if (GT3GeetestUtils.l(utils) != null && !((Activity) GT3GeetestUtils.l(utils)).isFinishing()) {
            ((Activity) GT3GeetestUtils.l(utils)).runOnUiThread(new ValidateResultRunnable(this));
        } else {
            utils.k();
        }
    }
}
