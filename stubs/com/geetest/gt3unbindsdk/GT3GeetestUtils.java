/* Stand-in for the Geetest GT3 captcha SDK's controller (a captcha service, not served here). It keeps
   the init data the app's server sent (gt, challenge), shows a plain dialog on the Activity with two
   buttons, and reports to the app's listener as the SDK's dialog does: "Pass" answers the challenge
   (geetest_challenge, geetest_validate = MD5 hex of the challenge, geetest_seccode = validate + "|jordan",
   the rule the account server stand-in checks) through onResult when the listener is ready, else
   onFailed; "Cancel" reports status 2, the back key 3, a dialog closed without an answer 1. */
package com.geetest.gt3unbindsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

import app.captcha.core.EventAdapter;

public class GT3GeetestUtils {
    public static final int CLOSED = 1, CANCELLED = 2, BACK = 3;

    private final Context context;
    private JSONObject initData = new JSONObject();
    private EventAdapter listener;
    private AlertDialog dialog;
    private boolean answered;
    private boolean touchOutside = true;

    public GT3GeetestUtils(Context context) {
        this.context = context;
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

    /** Shows the check on the Activity; the URLs and language of the app's server go unused here. */
    public void startCaptcha(Activity activity, String api1Url, String api2Url, String lang, EventAdapter listener) {
        this.listener = listener;
        answered = false;
        final String challenge = initData.optString("challenge");
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Human check")
                .setMessage("gt " + initData.optString("gt") + "\nchallenge " + challenge)
                .setPositiveButton("Pass", (d, w) -> answer(challenge))
                .setNegativeButton("Cancel", (d, w) -> report(CANCELLED))
                .setOnCancelListener(d -> report(BACK))
                .create();
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.show();
        if (listener != null) {
            listener.onStart();
        }
    }

    private void answer(String challenge) {
        answered = true;
        JSONObject result = new JSONObject();
        try {
            String validate = md5Hex(challenge);
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener == null) {
            return;
        }
        if (listener.isReady()) {
            listener.onResult(true, result.toString());
        } else {
            listener.onFailed(result.toString());
        }
    }

    private void report(int status) {
        if (answered) {
            return;
        }
        answered = true;
        if (listener != null) {
            listener.onStatusCode(status);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            report(CLOSED);
        }
    }

    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    public void onResume() {
        if (dialog != null && !answered) {
            dialog.show();
        }
    }

    public void destroy() {
        dismiss();
        listener = null;
    }

    static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
