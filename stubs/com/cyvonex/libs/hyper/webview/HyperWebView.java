/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper, the maker's library, not in the
   tree): a WebView with the bridge. It appends the engine's user agent to its own and starts with
   the bridge's client (HyperWebViewClient). invokeJsMethod sends a message to the page as the
   script VKAppBridge.receiveFromNative('<message>') and hands the value the page returns, if any,
   to the NativeCallback. */
package com.cyvonex.libs.hyper.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.LoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

import hyper.bridge.WebBridgeUtils;

public class HyperWebView extends WebView {
    public interface FinishListener extends com.cyvonex.libs.hyper.FinishListener {
        default void onBack() {
        }
    }

    private UrlInterceptor urlInterceptor;
    private com.cyvonex.libs.hyper.FinishListener finishListener;
    private LoadingListener loadingListener;

    public HyperWebView(Context context) {
        super(context);
        init();
    }

    public HyperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        String ua = HyperEngine.getUserAgent();
        if (ua != null) {
            getSettings().setUserAgentString(getSettings().getUserAgentString() + ua);
        }
        setWebViewClient(new HyperWebViewClient());
    }

    public void invokeJsMethod(String method, JSONObject data, NativeCallback callback) {
        invokeJsMethod(null, method, data, callback);
    }

    public void invokeJsMethod(String module, String method, JSONObject data, NativeCallback callback) {
        String script = WebBridgeUtils.buildReceiveScript(WebBridgeUtils.buildBridgeMessage(module, method, data, null));
        evaluateJavascript(script, callback == null ? null : value -> {
            if (value == null || "null".equals(value)) {
                return;
            }
            JSONObject result = null;
            try {
                result = new JSONObject(value);
            } catch (JSONException e) {
                // a reply that is no JSON object still counts as a reply
            }
            callback.onInvoking(result);
        });
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setFinishListener(com.cyvonex.libs.hyper.FinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
