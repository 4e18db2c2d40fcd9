/*
 * Hosts a captcha page in a WebView inside a dialog that first shows a waiting layout and can
 * switch to a success layout. configure copies the request fields and calls initWebView.
 * initWebView builds the page query, sizes the view from the screen, replaces any earlier WebView
 * and registers WaitJsBridge before loading. The page then calls the bridge from a WebView thread,
 * and each call hands UI work to the Activity's UI thread through task objects and reports to
 * GT3WaitListener. The flags stopped, webReady and showing are shared by show, hide, dismiss and
 * the bridge, and the context must be an Activity because the UI hand-offs cast it.
 */
package com.geetest.gt3unbindsdk.Bind;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.gt3unbindsdk.GT3GtWebView;
import com.geetest.sdk.R;

import com.cyvonex.appengine.utils.ScreenUtils;
import app.captcha.core.ContentLayoutTask;
import app.captcha.core.DebugLog;
import app.captcha.core.DialogDismissTask;
import app.captcha.core.FlagStore;
import app.captcha.core.OvertimeDialogTask;
import app.captcha.core.ResultNotifier;
import app.captcha.core.ThemeConfig;
import app.captcha.core.ValidateRequest;
import app.captcha.core.ViewCloseCallback;
import app.captcha.core.WebViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3WaitDialog extends Dialog {
    public Context context;
    public GT3WaitListener listener;
    public RelativeLayout container;
    public GT3GtWebView webView;
    public RelativeLayout waitLayout;
    public View waitDivider;
    public View successDivider;
    public Dialog dialog = this;
    public String query;

    public String product;
    public String gt;
    public String challenge;
    public String lang = "zh-cn";
    public String apiServer;
    public String staticServers;
    public String typeKey;
    public String typeValue;
    /**
     * Height of the WebView as a percentage of its width, used by updateLayout; 0 leaves the free
     * side to wrap its content.
     */
    public int widthRatio;
    public TextView titleView;
    public TextView subtitleView;
    public View rootView;
    public Boolean ready = false;
    /**
     * True only after a show that actually went ahead; hide and dismiss set it back to false.
     */
    public Boolean showing = false;
    public RelativeLayout successLayout;
    public GT3GifView gifView;
    /**
     * While true, show does nothing and gtReady ignores the page's ready signal; initWebView, hide
     * and dismiss clear it.
     */
    public boolean stopped = false;
    /**
     * Set only when the page reports ready through gtReady; hide and dismiss clear it.
     */
    public boolean webReady = false;
    public boolean active = true;
    /**
     * Pixel sizes filled in by initWebView from computeWidth and computeHeight, so they stay 0
     * until configure has run.
     */
    public int width;
    public int height;

    /**
     * Should be called before the dialog is first shown and before configure: onCreate reads lang
     * once to pick the English texts, and initWebView puts it into the page query.
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    public GT3WaitDialog(Context context) {
        super(context);
        this.product = "embed";
        this.context = context;
        DebugLog.log("Timessss","进了webview");
    }

    private float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Takes three quarters of a portrait screen width, or the whole height in landscape, then four
     * fifths of that, with a floor of about 290 dp. For example, 1080x2340 px at density 3 gives
     * 810, then 648 px, which rounds to 216 dp, so the result is raised to (int)(3 * 289.5) = 868
     * px. 1440x2560 at density 2 gives 864 px (432 dp), which is kept.
     */
    private int computeWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        float scale = getDensity();
        int dialogWidth;
        if (screenWidth < screenHeight) {
            dialogWidth = screenWidth * 3 / 4;
        } else {
            dialogWidth = screenHeight;
        }
        dialogWidth = dialogWidth * 4 / 5;
        int widthDp = (int) (dialogWidth / scale + 0.5f);
        if (widthDp < 290) {
            dialogWidth = (int) (scale * 289.5f);
        }
        return dialogWidth;
    }

    /**
     * Always 500 dp converted to pixels, whatever the screen size; at density 3 this is 1500.
     */
    private int computeHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        float scale = getDensity();
        return (int) (500 * scale);
    }

    /**
     * Moves the WebView left and right by up to 4 px in two full cycles over 500 ms and ends at 0;
     * a WebView must already exist.
     */
    public void shake() {
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(
                webView, "translationX", 0.0F, 2f, 4f, 2f, 0f, -2f, -4f, -2f, 0.0F,
                2f, 4f, 2f, 0f, -2f, -4f, -2f, 0.0F).setDuration(500);
        shakeAnimator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gt3_wait_progressdialog);

        waitLayout = findViewById(R.id.gt3_wait_ll);

        gifView = findViewById (R.id.gt3_wait_iv);
        gifView.init();
        gifView.setGifResource(new ThemeConfig().getLogoResId());

        TextView titleview2 = findViewById(R.id.gt3_wait_tv2);
        TextView subTextView = findViewById(R.id.gt3_wait_tvvv);
        // Any lang other than en keeps the texts defined in the layout.
        if ("en".equals(lang)) {
            titleview2.setText("Intelligent Verification");
            subTextView.setText("Geetest provides technical support");
        }

        waitDivider = findViewById(R.id.gt3_wait_view1);
        FlagStore flagStore = new FlagStore();
        Boolean enabled = flagStore.getEnabled();
        // The flag decides whether the waiting strip and its divider are drawn; INVISIBLE still
        // keeps their space in the layout.
        if (enabled) {
            waitLayout.setVisibility(View.VISIBLE);
            waitDivider.setVisibility(View.VISIBLE);
        } else {
            waitLayout.setVisibility(View.INVISIBLE);
            waitDivider.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Replaces the whole content view with the success layout, so views found in onCreate, such as
     * waitLayout, leave the screen. Closing from the success icon goes through ViewCloseCallback,
     * and the same lang and flag rules as onCreate apply.
     */
    public void showSuccess() {
        setContentView(R.layout.gt3_success_progressdialog);
        successDivider = findViewById(R.id.gt3_success_view2);

        successLayout = findViewById(R.id.gt3_success_lll);
        if ("en".equals(lang)) {
            TextView titleview2 = findViewById(R.id.gt3_success_tv1);
            TextView subTextView = findViewById(R.id.gt3_success_tvvv);
            titleview2.setText("Success");
            subTextView.setText("Geetest provides technical support");
        }
        FlagStore flagStore = new FlagStore();
        Boolean enabled = flagStore.getEnabled();
        GT3View imageView = findViewById (R.id.gt3_success_iv);
        imageView.init();
        imageView.setGtListener(new ViewCloseCallback(this));

        if (enabled) {
            successLayout.setVisibility(View.VISIBLE);
            successDivider.setVisibility(View.VISIBLE);
        } else {
            successLayout.setVisibility(View.INVISIBLE);
            successDivider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (stopped) {
            return;
        }
        showing = true;
        super.show();
    }

    @Override
    public void hide() {
        showing = false;
        stopped = false;
        webReady = false;
        super.hide();
    }

    @Override
    public void dismiss() {
        showing = false;
        stopped = false;
        webReady = false;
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
     * After this the null context makes showError, updateLayout and the bridge callbacks skip
     * their UI-thread work; the WebView is destroyed and forgotten.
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
     * Needs a WebView from configure. In portrait the width is fixed and height = width *
     * widthRatio / 100, so 868 with ratio 50 gives 434. In landscape the computed width becomes
     * the height and width = height / (ratio / 100), so 868 with ratio 50 gives 1736.
     */
    public void updateLayout() {
        if (context == null || !isShowing()) {
            return;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.width = width;
            if (widthRatio != 0) {
                float ratio = (widthRatio / 100f);
                params.height = (int) (params.width * ratio);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = width;
            if (widthRatio != 0) {
                float ratio = widthRatio / 100f;
                params.width = (int) (params.height / ratio);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            webView.setLayoutParams(params);
        }
    }

    /**
     * Copies the request into fields and rebuilds the WebView through initWebView. An empty api
     * server falls back to the default host, and brackets are stripped from the static server
     * list, so "[x,y]" becomes "x,y".
     */
    public void configure(ValidateRequest validateRequest, int timeOut, String cookie) {
        gt = validateRequest.getGt();
        challenge = validateRequest.getChallenge();
        String serverUrl = validateRequest.getApiServer();
        if ("".equals(serverUrl) || serverUrl.length() == 0) {
            apiServer = "api.geetest.com";
        } else {
            apiServer = serverUrl;
        }
        staticServers = validateRequest.getStaticServers().replace("[","").replace("]","");
        typeKey = validateRequest.getTypeKey();
        typeValue = validateRequest.getTypeValue();
        widthRatio = validateRequest.getWidthRatio();
        initWebView(timeOut, cookie);
    }

    /**
     * Does nothing when context is null, as after release. Any exception while building shows
     * error 204u on screen and passes it to onError, but only when a listener is set.
     */
    private void initWebView(int timeOut, String cookie) {
        DebugLog.log("Timessss","进了webview");
        stopped = false;
        active = true;
        // typeKey appears twice, as its own parameter carrying typeValue and as the value of type:
        // key k and value v add "&k=v&type=k". Values are joined as given, without encoding.
        query = "?" + "&" + "gt=" + gt + "&" + "challenge=" + challenge
                + "&" + "lang=" + lang + "&" + "title=" + "" + "&" + typeKey + "="
                + typeValue + "&type=" + typeKey + "&api_server=" + apiServer
                + "&static_servers=" + staticServers + "&width=100%&timoout=" + timeOut;
        width = computeWidth();
        height = computeHeight();

        String url = "https://static.geetest.com/static/appweb/app3-index.html" + query;
        DebugLog.log("GtDialog", "url: " + url);
        if (context != null) {
            try {
                DebugLog.log("GtDialog", "cookie: ***");
                if (webView != null) {
                    // The old view is detached and destroyed first, so repeated configure calls do
                    // not leave it in the hierarchy.
                    ViewGroup oldParent = (ViewGroup) webView.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(webView);
                    }
                    webView.destroy();
                }
                webView = new GT3GtWebView(context);
                webView.init();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(params);
                // The bridge is registered before loadUrl: Android exposes added interfaces only to
                // pages loaded after the call.
                webView.addJavascriptInterface(new WaitJsBridge(), "JSInterface");
                webView.loadUrl(url);
                webView.buildLayer();
                webView.setTimeout(timeOut);
                webView.setGtWebViewListener(new WebViewCallback(this));
            } catch (Exception e) {
                if (listener != null){
                    DebugLog.log("Timessss","webview加载出错 204u");
                    try {
                        showError("webview丢失", "204u");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    listener.onError("204u", false);
                }
            }
        }
    }


    // Methods called by the verification page through the "JSInterface" bridge.
    public class WaitJsBridge {
        public WaitJsBridge() {
        }

        /**
         * Called from the page on a WebView thread, so the dismissal is posted to the UI thread,
         * while onClose runs at once on the calling thread, possibly before the dialog is gone.
         */
        @JavascriptInterface
        public void gtClose() {
            if (context != null && !((Activity)context).isFinishing()) {
                ((Activity) context).runOnUiThread(new DialogDismissTask(GT3WaitDialog.this));
            }
            if (listener != null) {
                listener.onClose();
            }
        }

        /**
         * msg is a JSON object with user_error and error_code, and letters are removed from the
         * code, so "e21" becomes "21". The message is shown through showError, and the code goes
         * to onError with fromServer false.
         */
        @JavascriptInterface
        public void gt3Error(final String msg) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);
                showError(jsonObject.getString("user_error"), (jsonObject.getString("error_code")).replaceAll("[a-zA-Z]", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (listener != null) {
                try {
                    listener.onError((jsonObject.getString("error_code")).replaceAll("[a-zA-Z]", ""), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * status is parsed as an integer and handed with result_msg to ResultNotifier on the UI
         * thread. A non-numeric status is only logged and nothing is notified; other is not read.
         */
        @JavascriptInterface
        public void gtCallBack(String status, String result_msg, String other) {
            int result = 0;
            try {
                result = Integer.parseInt(status);
                if (context != null && !((Activity)context).isFinishing()) {
                    int finalResult = result;
                    ((Activity) context).runOnUiThread(new ResultNotifier(GT3WaitDialog.this, finalResult, result_msg));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Ignored while stopped. Otherwise it marks the page ready, posts ContentLayoutTask to the
         * UI thread and signals readiness through onError with an empty code and fromServer true;
         * onReady is not called.
         */
        @JavascriptInterface
        public void gtReady() {
            if (stopped) {
                return;
            }
            webReady = true;
            if (context != null && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new ContentLayoutTask(GT3WaitDialog.this));
            }
            if (listener != null) {
                listener.onError("", true);
            }
        }
    }

    /**
     * Posts OvertimeDialogTask with the code and reason to the UI thread; nothing happens when
     * context is null or the Activity is finishing.
     */
    public void showError(final String reason, final String code) {
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new OvertimeDialogTask(this, code, reason));
        }
    }

    /**
     * A load error raised before a listener is set is not delivered later.
     */
    public void setListener(GT3WaitListener listener) {
        this.listener = listener;
    }

    /**
     * Within this class only onError and onClose are called. onError with an empty code and true
     * marks readiness, and errors pass false.
     */
    public interface GT3WaitListener {
        void onReady();

        void onSuccess();

        void onCancel();

        void onRetry();

        void onError(String errorCode, Boolean fromServer);

        void onResult(boolean validate, String result_msg);

        void onClose();
    }
}
