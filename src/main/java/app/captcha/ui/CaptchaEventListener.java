package app.captcha.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;
import com.geetest.gt3unbindsdk.GT3Dialog;

/**
 * Handles callbacks from the captcha dialog.
 */
public class CaptchaEventListener implements GT3Dialog.GT3DialogListener {

    public final GT3GeetestUtils utils;
    /**
     * Times of the last five taps, oldest at index 0. Unfilled slots hold 0, so fewer than five
     * taps do not match once uptime exceeds 700 ms.
     */
    public long[] timestamps = new long[5];

    public CaptchaEventListener(GT3GeetestUtils utils) {
        this.utils = utils;
    }

    /**
     * Receives the captcha result.
     *
     * @param success true if the verification was successful, false otherwise
     * @param result the validation result string
     */
    @Override
    public void onResult(boolean success, String result) {
        // Depending on isReady(), the result either goes straight to onResult or goes to onFailed
        // and is then posted to the api2 URL.
        if (success) {
            if (GT3GeetestUtils.getListener() != null) {
                if (GT3GeetestUtils.getListener().isReady()) {
                    GT3GeetestUtils.getListener().onResult(success, result);
                } else {
                    GT3GeetestUtils.getListener().onFailed(result);
                    utils.postResult(result);
                }
            }
        } else if (GT3GeetestUtils.getDialog() != null) {
            // Failure only shakes the dialog, and only when there is one.
            GT3GeetestUtils.getDialog().shake();
        }
    }

    /**
     * Toggles the debug flag after five taps within 700 milliseconds.
     */
    public void onPageTapped() {
        //700毫秒内连续点击5次切换debug模式
        System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
        timestamps[timestamps.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at 1000, 1150, 1300, 1450 and 1600 ms; the oldest, 1000, is within 700 of
        // now, so the flag flips. The window is not cleared, so a sixth quick tap flips it again.
        if (timestamps[0] >= SystemClock.uptimeMillis() - 700L) {
            SharedPreferences sharedPreferences = utils.getContext().getSharedPreferences("mydata", Context.MODE_PRIVATE);
            boolean value;
            // The stored value is inverted; apply() writes it asynchronously.
            if (sharedPreferences.getBoolean("isdebug", false)) {
                value = false;
                sharedPreferences.edit().putBoolean("isdebug", value).apply();
            } else {
                value = true;
                sharedPreferences.edit().putBoolean("isdebug", value).apply();
            }
        }
    }

    /**
     * The page's part ready: shown as the SDK reports it, an empty error with default handling.
     */
    @Override
    public void onReady() {
        onError("", true);
    }

    /**
     * Reports that the captcha was closed.
     */
    @Override
    public void onCancel() {
        if (GT3GeetestUtils.getButtonListener(utils) != null) {
            // The empty code matches none of 202, 203 or 204, so ErrorStateRunnable shows this
            // message text.
            GT3GeetestUtils.getButtonListener(utils).onError("已关闭,请重试", "");
        }
        if (GT3GeetestUtils.getListener() != null) {
            GT3GeetestUtils.getListener().onStatusCode(1);
        }
    }

    /**
     * Either shows the dialog or reports the error code.
     *
     * @param errorMessage the error code
     * @param isDefaultHandling true to show the dialog, false to report the error
     */
    @Override
    public void onError(String errorMessage, Boolean isDefaultHandling) {
        if (GT3GeetestUtils.getButtonListener(utils) != null) {
            GT3GeetestUtils.getButtonListener(utils).onIdle();
        }
        if (GT3GeetestUtils.getListener() != null) {
            GT3GeetestUtils.getListener().onStart();
        }
        // isDefaultHandling is a Boolean, so a null value throws when unboxed here.
        if (isDefaultHandling) {
            if (GT3GeetestUtils.getDialog() != null) {
                Window window = GT3GeetestUtils.getDialog().getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // The window is centred before show().
                window.setGravity(Gravity.CENTER);
                window.setAttributes(windowParams);
                GT3GeetestUtils.getDialog().show();
            }
            Log.i("TAGGGG", isDefaultHandling + "1");
            if (GT3GeetestUtils.getButtonListener(utils) != null) {
                GT3GeetestUtils.getButtonListener(utils).onWaiting();
            }
        } else {
            Log.i("TAGGGG", isDefaultHandling + "2");
            // ValidateResultRunnable sets errorReported after reporting. While it is set, this
            // branch reports nothing and the dialog is not dismissed.
            if (GT3GeetestUtils.getListener() != null && !utils.errorReported) {
                if (GT3GeetestUtils.getButtonListener(utils) != null) {
                    // "_01" and "_12" get one message, and every other code gets the other. The
                    // raw code is passed along in both cases.
                    if ("_01".equals(errorMessage) || "_12".equals(errorMessage)) {
                        GT3GeetestUtils.getButtonListener(utils).onError("尝试过多", errorMessage);
                    } else {
                        GT3GeetestUtils.getButtonListener(utils).onError("网络不给力", errorMessage);
                    }
                }
                GT3GeetestUtils.getListener().onMessage(errorMessage);
                utils.dismissDialog();
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onRetry() {
    }
}
