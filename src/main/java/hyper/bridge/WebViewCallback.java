/*
 * Sends a module's reply back to the page: the reply is wrapped with the callback id into JSON,
 * turned into a receive script and run in the web view. The view is held weakly, so a reply that
 * arrives after the view is gone is dropped.
 */
package hyper.bridge;

import android.os.Build;
import android.webkit.WebView;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewCallback implements JSCallback {

    public String callbackId;
    /**
     * Held weakly so a pending callback does not keep the view alive; the accessors check get()
     * for null before use.
     */
    public WeakReference<WebView> webView;

    public WebViewCallback(WebView webView, String callbackId) {
        this.webView = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    /**
     * Produces {"responseId": callbackId, "responseData": {"code", "message", "data"}}; a null
     * message or null data leaves that key out, and a JSONException yields null.
     */
    private JSONObject buildCallbackResponse(HyperResponse response) {
        try {

            JSONObject responseData = new JSONObject();
            responseData.put("code", response.getCode());
            responseData.put("message", response.getMessage());
            responseData.put("data", response.data);

            JSONObject ret = new JSONObject();
            ret.put("responseId", callbackId);
            ret.put("responseData", responseData);
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getCurrentPageUrl() {
        WebView currentWebView = webView.get();
        return currentWebView == null ? null : currentWebView.getUrl();
    }

    @Override
    public void invoke(Object data) {
        if (webView.get() == null) return;
        // Any data other than a HyperResponse throws IllegalArgumentException, and this check runs
        // only after the view is known to be alive.
        if (!(data instanceof HyperResponse)) {
            throw new IllegalArgumentException("回调数据类型非法，请使用 ResponseBody！");
        }

        JSONObject response = buildCallbackResponse((HyperResponse) data);
        DebugUtil.trackH5Callback(callbackId, response);
        // 通知H5
        final String js = WebBridgeUtils.buildReceiveScript(response);

        // Older releases lack evaluateJavascript, so the script runs as a javascript: URL with a
        // URL-encoded body; URLEncoder writes spaces as +, which are replaced with %20 so they
        // read as spaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.get().evaluateJavascript(js, null);
        } else {
            try {
                String scheme = "javascript:";
                String body = js.startsWith(scheme) ? js.substring(scheme.length()) : js;
                webView.get().loadUrl(scheme + URLEncoder.encode(body, "utf-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                webView.get().loadUrl(js);
            }
        }
    }

    public HyperWebView getHyperWebView() {
        WebView currentWebView = webView.get();
        return currentWebView == null ? null : (HyperWebView) currentWebView;
    }

    /**
     * Behaves the same as invoke; no keep-alive state is held here.
     */
    @Override
    public void invokeAndKeepAlive(Object data) {
        invoke(data);
    }

    public void loadUrl(String url) {
        WebView currentWebView = webView.get();
        if (currentWebView == null) return;
        currentWebView.loadUrl(url);
    }
}
