/*
 * Hosts an AEWebView inside a room layout and connects it to an AEControllerInterface in both
 * directions. Page calls arrive as URIs in uiInvokeMethod, are filtered and renamed by
 * AEBridgeInterceptor, and are passed to the controller with their query values and an
 * AEJSCallback for the reply. Native calls go the other way through nativeInvokeMethod into page
 * JavaScript. The controller is null after construction, so bindController must run before any
 * method that delegates to it. Constructing a bridge also registers its protocols in
 * AEBridgeInterceptor's static list and installs a chrome client that shows alert and confirm as
 * native dialogs.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import hyper.bridge.WebBridgeUtils;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.libs.hyper.webview.HyperWebChromeClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AEWebBridge implements AECommonBridge {

    /**
     * Created in the constructor and never reassigned here, so the null checks further down only
     * guard against a subclass or outside code clearing it.
     */
    public AEWebView webView;
    /**
     * Set only by bindController; addServiceByName, addServiceByNameAndView, removeServiceByName
     * and uiInvokeMethod all dereference it.
     */
    public AEControllerInterface controller;

    /**
     * Index 0 puts the web view first among the container's children, below the later children.
     */
    public AEWebBridge(Context context, ViewGroup mRoomLayout) {
        this(context, mRoomLayout, 0);
    }

    public AEWebBridge(Context context, ViewGroup mRoomLayout, WebViewDisplay displayer) {
        this(context,mRoomLayout,0,displayer);
    }

    /**
     * Supplies a displayer whose page-start, error and page-finish callbacks do nothing.
     */
    public AEWebBridge(Context context, ViewGroup mRoomLayout, int index){
        this(context,mRoomLayout,index, new WebViewDisplay() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
            }
            @Override
            public void weberror() {
            }
            @Override
            public void onPageFinished() {
            }
        });
    }


    /**
     * Requires mRoomLayout to have at least three children with a RelativeLayout at position 2;
     * otherwise the lookup gives null or the cast fails. The web view fills that container at the
     * given index.
     */
    public AEWebBridge(Context context, ViewGroup mRoomLayout, int index, WebViewDisplay displayer) {
        webView = new AEWebView(context);
        // Each construction adds these five protocols to the static list again.
        AEBridgeInterceptor.addProtocol("aiCourse");
        AEBridgeInterceptor.addProtocol("aispeecheva");
        AEBridgeInterceptor.addProtocol("speecheva");
        AEBridgeInterceptor.addProtocol("AERoomKit");
        AEBridgeInterceptor.addProtocol("AEMediaKit");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout parent = (RelativeLayout) mRoomLayout.getChildAt(2);
        parent.addView(webView, index, params);
        // The controller is still null at this point; the web view receives the real one later
        // through bindController.
        webView.setting(displayer, this, controller);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                // Returning true tells the WebView that the app shows the dialog and will resolve
                // the result; the page stays blocked until OK calls confirm, since the dialog
                // cannot be cancelled.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirm");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Cancelling makes the page's prompt() return null at once, and returning true
                // keeps the WebView from showing its own prompt.
                result.cancel();
                return true;
            }
        });
    }

    @Override
    public void addServiceByName(String roomName) {
        this.controller.addServiceByName(roomName);
    }

    @Override
    public void addServiceByNameAndView(String name, RelativeLayout viewLayout) {
        this.controller.addServiceByNameAndView(name, viewLayout);
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        // The controller is stored here and also handed to the web view, so both directions of the
        // bridge use the same instance.
        this.controller = controller;
        webView.bindController(controller);
    }


    public HyperWebView getHyperView(){
        return webView;
    }

    public WebSettings getWebSetting(){
        if (webView != null){
            return webView.getSettings();
        }
        return null;
    }

    public void loadUrl(String url){
        if (webView != null && !TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    /**
     * A JSONObject payload goes through invokeJsMethod, which receives the listener. A String
     * payload is wrapped as {method, module, data} and run with evaluateJavascript with no result
     * handler, so the listener is not called. Any other type is ignored.
     */
    @Override
    public void nativeInvokeMethod(String module, String method, Object data, AENativeCallback listener) {
        if (data instanceof JSONObject) {
            webView.invokeJsMethod(module, method, (JSONObject)data, listener);
        } else if (data instanceof String) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("method", method);
                jo.put("module", module);
                jo.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String script = WebBridgeUtils.buildReceiveScript(jo);
            webView.evaluateJavascript(script, null);
        }
    }

    @Override
    public void removeServiceByName(String name) {
        this.controller.removeServiceByName(name);
    }

    /**
     * A WebView keeps one chrome client at a time, so this replaces the one set in the
     * constructor, together with its alert, confirm and prompt handling.
     */
    public void setWebChromeClient(HyperWebChromeClient webChromeClient){
        if (webView != null){
            webView.setWebChromeClient(webChromeClient);
        }
    }

    @Override
    public void uiInvokeMethod(Uri uri) {
        if (uri == null || uri.getHost() == null || uri.getPathSegments() == null) return;
        String service = AEBridgeInterceptor.filtration(uri.getHost(),TextUtils.join("/", uri.getPathSegments()));
        if(TextUtils.isEmpty(service)){
            return;
        }
        // The URI fragment becomes the callback's tag, which the reply to the page is sent with.
        AEJSCallback callback = new AEJSCallback(webView, uri.getFragment());
        Map<String, String> values = new HashMap<>();
        if (uri.getQueryParameterNames() != null) {
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                // Keys that are empty are skipped, while empty values are kept.
                if (!TextUtils.isEmpty(key))
                    values.put(key, value);
            }
        }
        this.controller.invokeServiceWithMethod(service, values, callback);
    }
}
