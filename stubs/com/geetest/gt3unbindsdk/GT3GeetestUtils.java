/* Stand-in for the Geetest GT3 captcha SDK's controller (a captcha service, not served here). It keeps
   the init data the app's server sent (gt, challenge) and, as the SDK's controller does, builds the
   first commit's GT3Dialog for the check page with the app's listeners of app.captcha.ui as its relay:
   CaptchaEventListener (the page ready: the dialog shows and onStart; the page's answer: onResult when
   the app's listener is ready, else onFailed; a wrong answer shakes the dialog; the page closed: status 1;
   a page error: onMessage with its code), DialogBackKeyListener (status 3) and DialogCancelListener
   (status 2). The stand-in answers nothing itself: the answer comes from the page, which only the tests
   and the start command play here (the page's script does not run under Robolectric). The answer is not
   posted to an api2 URL (the app gives none). Like the SDK it keeps one check at a time. There is no
   GT3GeetestButton, so the button listener is null. A check still open when the page goes away
   (destroy) reports status 1. */
package com.geetest.gt3unbindsdk;

import android.app.Activity;
import android.content.Context;


import org.json.JSONObject;

import app.captcha.core.EventAdapter;
import app.captcha.ui.CaptchaEventListener;
import app.captcha.ui.DialogBackKeyListener;
import app.captcha.ui.DialogCancelListener;

public class GT3GeetestUtils {
    public static final int CLOSED = 1;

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

    private static GT3Dialog shownDialog;
    private static EventAdapter shownListener;

    private final Context context;
    private JSONObject initData = new JSONObject();
    private Activity activity;
    private GT3Dialog dialog;
    private EventAdapter listener;
    private boolean touchOutside = true;
    private String errorText;
    private String errorCode;
    /** Set once a failure was reported, so it is reported once. */
    public boolean errorReported;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    /** The dialog of the check under way. */
    public static GT3Dialog getDialog() {
        return shownDialog;
    }

    /** The app's listener of the check under way. */
    public static EventAdapter getListener() {
        return shownListener;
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
        return activity;
    }

    /** The init data of the app's server: {"success":1,"gt":"...","challenge":"...","new_captcha":true}. */
    public void setInitData(JSONObject json) {
        initData = json == null ? new JSONObject() : json;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        touchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /** Loads the check page in a GT3Dialog on the Activity; the dialog shows when the page is ready. */
    public void startCaptcha(Activity activity, String api1Url, String api2Url, String lang, EventAdapter listener) {
        this.activity = activity;
        this.listener = listener;
        errorReported = false;
        dialog = new GT3Dialog(activity, initData.optString("gt"), initData.optString("challenge"), "", "",
                "", "", lang == null ? "zh-cn" : lang, 0, 10000, null);
        dialog.setListener(new CaptchaEventListener(this));
        dialog.setOnKeyListener(new DialogBackKeyListener(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.setCanceledOnTouchOutside(touchOutside);
        shownDialog = dialog;
        shownListener = listener;
    }

    /** The SDK posts the page's answer to the app's api2 URL after onFailed; the app gives none. */
    public void postResult(String result) {
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    public void onResume() {
        if (dialog != null && dialog.showing && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void destroy() {
        if (dialog != null) {
            dialog.release();
        }
        if (listener != null) {
            listener.onStatusCode(CLOSED);
        }
        if (shownDialog == dialog) {
            shownDialog = null;
            shownListener = null;
        }
        listener = null;
        dialog = null;
    }
}
