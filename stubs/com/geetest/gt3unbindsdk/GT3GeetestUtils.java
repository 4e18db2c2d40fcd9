/* Stand-in for the Geetest GT3 captcha SDK's controller (a captcha service, not served here), as far as
   the app.captcha.ui listeners of the SDK's other mode (the first commit's GT3Dialog) use it; nothing in the
   app starts that mode, so no check of it is under way. There is no GT3GeetestButton, so the button
   listener is null. The SDK posts an answer to the app's api2 URL after onFailed; the app gives none. */
package com.geetest.gt3unbindsdk;

import android.app.Activity;
import android.content.Context;

import app.captcha.core.EventAdapter;

public class GT3GeetestUtils {
    /** The SDK's callbacks to a GT3GeetestButton's look (CaptchaStateListener implements them). */
    public interface ButtonListener {
        void onClickable();

        void onBusy();

        void onAnalysing();

        void onIdle();

        void onWaiting();

        void onSuccess();

        void onReset();

        void onLogoClickable();

        void onLogoUnclickable();

        void onError(String message, String code);
    }

    private final Context context;
    private String errorText;
    private String errorCode;
    /** Set once a failure was reported, so it is reported once. */
    public boolean errorReported;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    /** The dialog of the check under way: none, as nothing starts one. */
    public static GT3Dialog getDialog() {
        return null;
    }

    /** The app's listener of the check under way: none, as nothing starts one. */
    public static EventAdapter getListener() {
        return null;
    }

    public static ButtonListener getButtonListener(GT3GeetestUtils utils) {
        return null;
    }

    /** The SDK's running flag: nothing here reads it. */
    public static void setRunning(GT3GeetestUtils utils, boolean running) {
    }

    public static void setErrorText(GT3GeetestUtils utils, String text) {
        utils.errorText = text;
    }

    public static String getErrorText(GT3GeetestUtils utils) {
        return utils.errorText;
    }

    public static void setErrorCode(GT3GeetestUtils utils, String code) {
        utils.errorCode = code;
    }

    public static String getErrorCode(GT3GeetestUtils utils) {
        return utils.errorCode;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public void postResult(String result) {
    }

    public void dismissDialog() {
    }
}
