package app.captcha.core;

import android.app.Activity;
import android.os.AsyncTask;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Encryptor;

/**
 * The app's human check: the page of the app server's init data (gt, challenge) loads in a
 * GT3WaitDialog on the Activity, which shows its waiting screen at once, with ResultListener,
 * BackKeyListener and CancelListener as its relay to the app's listener (the config). One check
 * per controller.
 */
public class CaptchaController {
    private Activity activity;
    private EventAdapter config;
    private GT3WaitDialog dialog;
    private JSONObject initData = new JSONObject();
    private String api2Url;
    private boolean running;
    private String errorFlag;
    private JsonTask jsonTask;
    private boolean paused;

    public CaptchaController(Activity activity) {
        this.activity = activity;
    }

    public static EventAdapter getConfig(CaptchaController controller) {
        return controller.config;
    }

    public static GT3WaitDialog getDialog(CaptchaController controller) {
        return controller.dialog;
    }

    /** The check under way: the controller keeps one. */
    public static CaptchaController getSession(CaptchaController controller) {
        return controller;
    }

    public static Activity getActivity(CaptchaController controller) {
        return controller.activity;
    }

    public static void setRunning(CaptchaController controller, boolean running) {
        controller.running = running;
    }

    public static void setJsonTask(CaptchaController controller, JsonTask task) {
        controller.jsonTask = task;
    }

    public static JsonTask getJsonTask(CaptchaController controller) {
        return controller.jsonTask;
    }

    /** "1" once the page was ready, "0" after a page error. */
    public void setErrorFlag(String flag) {
        errorFlag = flag;
    }

    /** The init data of the app's server: {"success":1,"gt":"...","challenge":"...",...}. */
    public void setInitData(JSONObject json) {
        initData = json == null ? new JSONObject() : json;
    }

    /**
     * Loads the check page in a GT3WaitDialog on the Activity. The init data comes through
     * setInitData, so api1Url (where the SDK would fetch it) is not read. An answer the config does
     * not take itself (isReady() false) goes to api2Url.
     */
    public void startCaptcha(Activity activity, String api1Url, String api2Url, String lang,
                             EventAdapter config) {
        this.activity = activity;
        this.api2Url = api2Url;
        this.config = config;
        running = true;
        dialog = new GT3WaitDialog(activity);
        dialog.setLang(lang == null ? "zh-cn" : lang);
        dialog.setListener(new ResultListener(this));
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.configure(new ValidateRequest(initData.optString("gt"),
                initData.optString("challenge"), "", "", "", "", 0), 10000, null);
        dialog.show();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /** Hides a showing check while the Activity is paused; onResume shows it again. */
    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            paused = true;
            dialog.hide();
        }
    }

    public void onResume() {
        if (dialog != null && paused) {
            paused = false;
            dialog.show();
        }
    }

    /** The Activity is gone: the check is reported closed (status 1) to its config. */
    public void destroy() {
        if (dialog != null) {
            dialog.release();
        }
        if (config != null) {
            config.onStatusCode(1);
        }
        config = null;
    }

    /** What the config's onWarning gets: the check's gt, challenge, page state and message. */
    public String buildParams(String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("gt", initData.optString("gt"));
            params.put("challenge", initData.optString("challenge"));
            params.put("ready", errorFlag);
            params.put("running", running);
            params.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params.toString();
    }

    public void dismissDialog() {
        running = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static String md5Hex(String text) {
        return Encryptor.md5Hex(text);
    }

    /** Posts the page's answer to the api2 URL, as the SDK does after onFailed; none: nothing. */
    public class JsonTask extends AsyncTask<String, Void, Void> {
        public JsonTask(Object unused) {
        }

        @Override
        protected Void doInBackground(String... results) {
            if (api2Url == null || api2Url.isEmpty()) {
                return null;
            }
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(api2Url).openConnection();
                try {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(results[0].getBytes(StandardCharsets.UTF_8));
                    }
                    c.getResponseCode();
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                if (config != null) {
                    config.onMessage("api2 " + e.getMessage());
                }
            }
            return null;
        }
    }
}
