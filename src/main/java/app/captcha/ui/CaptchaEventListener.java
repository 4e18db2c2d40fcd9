package app.captcha.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;
import com.geetest.gt3unbindsdk.O000o000;

/**
 * Handles callbacks from the captcha dialog.
 */
public class CaptchaEventListener implements O000o000.O000000o {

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
    public void O000000o(boolean success, String result) {
        // Depending on d(), the result either goes straight to a(success, result) or goes to c()
        // and then to a new a_2 task.
        if (success) {
            if (GT3GeetestUtils.b() != null) {
                if (GT3GeetestUtils.b().d()) {
                    GT3GeetestUtils.b().a(success, result);
                } else {
                    GT3GeetestUtils.b().c(result);
                    // A new instance is created on every such success and replaces the one stored
                    // in m.
                    utils.m = utils.new a_2(null);
                    utils.m.execute(result);
                }
            }
        } else if (GT3GeetestUtils.a() != null) {
            // Failure reaches only a(), and only when it is not null.
            GT3GeetestUtils.a().e();
        }
    }

    /**
     * Toggles the debug flag after five taps within 700 milliseconds.
     */
    @Override
    public void O00000Oo() {
        //700毫秒内连续点击5次切换debug模式
        System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
        timestamps[timestamps.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at 1000, 1150, 1300, 1450 and 1600 ms; the oldest, 1000, is within 700 of
        // now, so the flag flips. The window is not cleared, so a sixth quick tap flips it again.
        if (timestamps[0] >= SystemClock.uptimeMillis() - 700L) {
            SharedPreferences sharedPreferences = GT3GeetestUtils.d(utils).getSharedPreferences("mydata", Context.MODE_PRIVATE);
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
     * Reports that the captcha was closed.
     */
    @Override
    public void O00000o() {
        if (GT3GeetestUtils.m(utils) != null) {
            // The empty code matches none of 202, 203 or 204, so ErrorStateRunnable shows this
            // message text.
            GT3GeetestUtils.m(utils).O000000o("已关闭,请重试", "");
        }
        if (GT3GeetestUtils.b() != null) {
            GT3GeetestUtils.b().a(1);
        }
    }

    /**
     * Either shows the dialog or reports the error code.
     *
     * @param errorMessage the error code
     * @param isDefaultHandling true to show the dialog, false to report the error
     */
    @Override
    public void O000000o(String errorMessage, Boolean isDefaultHandling) {
        if (GT3GeetestUtils.m(utils) != null) {
            GT3GeetestUtils.m(utils).O00000o0();
        }
        if (GT3GeetestUtils.b() != null) {
            GT3GeetestUtils.b().b();
        }
        // isDefaultHandling is a Boolean, so a null value throws when unboxed here.
        if (isDefaultHandling) {
            if (GT3GeetestUtils.a() != null) {
                Window window = GT3GeetestUtils.a().getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // The window is centred before show().
                window.setGravity(Gravity.CENTER);
                window.setAttributes(windowParams);
                GT3GeetestUtils.a().show();
            }
            Log.i("TAGGGG", isDefaultHandling + "1");
            if (GT3GeetestUtils.m(utils) != null) {
                GT3GeetestUtils.m(utils).O00000oO();
            }
        } else {
            Log.i("TAGGGG", isDefaultHandling + "2");
            // ValidateResultRunnable sets p after reporting. While p is set, this branch reports
            // nothing and k() is not called.
            if (GT3GeetestUtils.b() != null && !utils.p) {
                if (GT3GeetestUtils.m(utils) != null) {
                    // "_01" and "_12" get one message, and every other code gets the other. The
                    // raw code is passed along in both cases.
                    if ("_01".equals(errorMessage) || "_12".equals(errorMessage)) {
                        GT3GeetestUtils.m(utils).O000000o("尝试过多", errorMessage);
                    } else {
                        GT3GeetestUtils.m(utils).O000000o("网络不给力", errorMessage);
                    }
                }
                GT3GeetestUtils.b().a(errorMessage);
                utils.k();
            }
        }
    }

    @Override
    public void O000000o() {
    }

    @Override
    public void O00000o0() {
    }
}
