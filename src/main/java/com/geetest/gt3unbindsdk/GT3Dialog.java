/*
 * Hosts a captcha page directly as the content of a dialog and reports the outcome to
 * GT3DialogListener. The constructor stores the request, builds the page query and starts loading
 * the WebView at once, so the page may load before show. onCreate then sets that WebView as the
 * content and sizes it for the orientation. The page calls JsBridge from a WebView thread, and
 * most results are posted to the Activity's UI thread, where the dialog is dismissed before the
 * listener hears the outcome. The errored flag is shared by the loader, the bridge and
 * setListener: it blocks a later ready signal and lets a load error reach a listener set
 * afterwards.
 */
package com.geetest.gt3unbindsdk;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;

import app.captcha.ui.GeetestWebListener;
import com.cyvonex.appengine.utils.ScreenUtils;
import app.captcha.core.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3Dialog extends Dialog {

    public Context context;
    public GT3DialogListener listener;
    public GT3GtWebView webView;
    public Dialog dialog = this;
    public String query;

    public String baseUrl = "https://static.geetest.com/static/appweb/app3-index.html";
    public String product = "embed";
    public int timeout = 10000;
    public String gt;
    public String challenge;
    public String lang = "zh-cn";
    public String apiServer;
    public String staticServers;
    public String typeKey;
    public String typeValue;
    public int widthRatio;
    public Boolean ready = false;
    public Boolean showing = false;
    public String fullUrl = "";
    public boolean enabled = true;
    /**
     * Set by a failed load, or by a page error reported while a listener is present; once true,
     * gtReady is ignored.
     */
    public boolean errored = false;
    public boolean webReady = false;
    /**
     * Pixel size from computeWidth, used as the width in portrait and as the height in landscape.
     */
    public int webViewWidth;
    public int defaultHeight;

    /**
     * Does all setup, including starting the page load. The context must be an Activity, since
     * show, dismiss and the bridge cast it. An empty router_server falls back to the default host,
     * and brackets are removed from static_servers.
     */
    public GT3Dialog(Context context, String gt, String challenge,
                         String router_server, String static_servers, String typeKey,
                         String typeValue, String lang, int widthRatio, int timeout, String cookie) {
        super(context);
        this.lang = lang;
        this.widthRatio = widthRatio;
        this.context = context;
        this.gt = gt;
        this.challenge = challenge;
        if ("".equals(router_server) || router_server.length() == 0) {
            this.apiServer = "api.geetest.com";
        } else {
            this.apiServer = router_server;
        }
        this.staticServers = static_servers.replace("[","").replace("]","");
        this.typeKey = typeKey;
        this.typeValue = typeValue;
        initWebView(context, timeout, cookie);
    }

    /**
     * Only the constructor calls this, so listener is still null here. The timeout argument goes
     * to the WebView, while the page query always carries 15000.
     */
    private void initWebView(Context context, int timeout, String cookie) {
        DebugLog.log("GtDialog", "cookie: ***");
        webView = new GT3GtWebView(context);
        webView.setTimeout(timeout);
        webView.addJavascriptInterface(new JsBridge(), "JSInterface");
        // Values are concatenated as given. For example, gt "a", challenge "b" and lang "en" start
        // the query as "?&gt=a&challenge=b&lang=en&title=&".
        query = "?" + "&" + "gt=" + gt + "&" + "challenge=" + challenge
                + "&" + "lang=" + lang + "&" + "title=" + "" + "&" + typeKey + "="
                + typeValue + "&type=" + typeKey + "&api_server=" + apiServer
                + "&static_servers=" + staticServers + "&width=100%&timoout=15000";
        webViewWidth = computeWidth();
        defaultHeight = getDefaultHeight();

        fullUrl = baseUrl + query;
        DebugLog.log("GtDialog", "url: " + fullUrl);
        try {
            webView.init();
            webView.loadUrl(fullUrl);
            webView.buildLayer();
        } catch (Exception e) {
            // The error is recorded here and reported now if a listener is set, else when the first
            // listener is set.
            errored = true;
            if (listener != null) {
                listener.onError("204u", false);
            }
        }
        // Attached even when loading failed.
        webView.setGtWebViewListener(new GeetestWebListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(webView);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.width = webViewWidth;
            if (widthRatio != 0) {
                float radio = (widthRatio / 100f);
                params.height = (int) (params.width * radio);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = webViewWidth;
            if (widthRatio != 0) {
                float radio = widthRatio / 100f;
                params.width = (int) (params.height / radio);
            } else {
                params.width = webViewWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(params);
        }
    }

    private float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Same sizing as the waiting dialog: three quarters of a portrait width or the whole landscape
     * height, times four fifths, raised to about 290 dp when smaller. For 2340x1080 px at density
     * 3, 1080 becomes 864 px, which is 288 dp, so the result is 868 px.
     */
    public int computeWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        float scale = getDensity();
        int dialogWidth;
        if (screenWidth < screenHeight) {
            dialogWidth = screenWidth * 3 / 4;
        } else {
            dialogWidth = screenHeight;
        }
        dialogWidth = dialogWidth * 4/5;
        int widthDp = (int) (dialogWidth / scale + 0.5f);
        if (widthDp < 290) {
            dialogWidth = (int) (scale * 289.5f);
        }
        return dialogWidth;
    }

    /**
     * Always 500 dp in pixels, whatever the screen size.
     */
    public int getDefaultHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        float scale = getDensity();
        return (int) (500 * scale);
    }

    @Override
    public void show() {
        showing = true;
        if (context != null && !((Activity)context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        showing = false;
        if (webView != null) {
            webView.removeJavascriptInterface("JSInterface");
            ViewGroup parentView = (ViewGroup) webView.getParent();
            if (parentView != null) {
                parentView.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        if (context != null && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * Afterwards the null context makes show, updateLayout and the bridge callbacks skip their
     * UI-thread work, and updateLayout must not run because the WebView is gone.
     */
    public void release() {
        context = null;
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * Moves the WebView by up to 4 px each way in two cycles over 500 ms and ends at 0.
     */
    public void shake() {
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(
                webView, "translationX", 0.0F, 2f, 4f, 2f, 0f, -2f, -4f, -2f, 0.0F,
                2f, 4f, 2f, 0f, -2f, -4f, -2f, 0.0F).setDuration(500);
        shakeAnimator.start();
    }

    /**
     * Does nothing unless the dialog is showing with a context; otherwise it repeats the sizing
     * from onCreate for the current orientation.
     */
    public void updateLayout() {
        if (context == null || !isShowing()){
            return;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.width = webViewWidth;
            if (widthRatio != 0) {
                float radio = (widthRatio / 100f);
                params.height = (int) (params.width * radio);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = webViewWidth;
            if (widthRatio != 0) {
                float radio = widthRatio / 100f;
                params.width = (int) (params.height / radio);
            } else {
                params.width = webViewWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(params);
        }
    }

    // Methods called by the verification page through the "JSInterface" bridge.
    public class JsBridge {
        public JsBridge() {
        }

        /**
         * Posts a dismissal first, then parses msg. With a listener present it sets errored and
         * sends the code with its letters removed, on the calling thread. For code 21 it then asks
         * for a retry, so "e21" gives onError("21") followed by onRetry. Without a listener the
         * error is not recorded.
         */
        @JavascriptInterface
        public void gt3Error(final String msg) {
            if (context != null && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(msg);
                if (listener != null) {
                    errored = true;
                    listener.onError((jsonObject.getString("error_code")).replaceAll("[a-zA-Z]", ""), false);
                    if ("21".equals((jsonObject.getString("error_code")).replaceAll("[a-zA-Z]", ""))) {
                        listener.onRetry();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * After dismissing on the UI thread, 1 gives onSuccess then onResult(true), -1 gives
         * onResult(false), and 0 gives onCancel. Any other number only dismisses. ready becomes
         * true whenever a listener is present, and a non-numeric status is only logged.
         */
        @JavascriptInterface
        public void gtCallBack(String status, String result_msg, String other) {
            int result=0;
            try {
                result = Integer.parseInt(status);
                if (context != null && !((Activity) context).isFinishing()) {
                    int finalValidate = result;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if (listener != null) {
                                ready = true;
                                if (finalValidate == 1) {
                                    listener.onSuccess();
                                    listener.onResult(true,result_msg);
                                } else if (finalValidate == -1){
                                    listener.onResult(false,result_msg);
                                } else if (finalValidate == 0) {
                                    listener.onCancel();
                                }
                            }
                        }
                    });
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        /**
         * Closing from the page is reported as onCancel after dismissal; when the Activity is
         * finishing, nothing is reported.
         */
        @JavascriptInterface
        public void gtClose() {
            if (context != null && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            }
        }

        /**
         * A page reporting ready after an error does not trigger onReady. webReady is set on the
         * calling thread, and ready and onReady are set on the UI thread.
         */
        @JavascriptInterface
        public void gtReady() {
            if (errored) {
                return;
            }
            webReady = true;
            if (context != null && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            ready = true;
                            listener.onReady();
                        }
                    }
                });
            }
        }
    }

    /**
     * A recorded error is delivered as 204u only when the first listener is set, that is, the old
     * one is null and the new one is not; replacing a listener does not deliver it again. For
     * example, a load that fails in the constructor followed by setListener(l) gives
     * l.onError("204u", false) at once.
     */
    public void setListener(GT3DialogListener listener) {
        boolean pendingError = errored && this.listener == null && listener != null;
        this.listener = listener;
        if (pendingError) {
            listener.onError("204u", false);
        }
    }

    /**
     * onError may arrive on the bridge thread or on the thread calling setListener; the other
     * callbacks are posted to the UI thread.
     */
    public interface GT3DialogListener {
        void onReady();

        void onSuccess();

        void onCancel();

        void onRetry();

        void onError(String errorCode, Boolean fromServer);

        void onResult(boolean validate,String result_msg);
    }
}
