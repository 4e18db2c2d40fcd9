/*
 * Turns a string result map into a HyperResponse and sends it back through the WebView callback
 * created for the given tag. The code entry must parse as an int and data as a JSON object; a
 * message is added only when it is not empty. If anything is missing or fails to parse, the
 * exception is swallowed and nothing is sent.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import hyper.bridge.HyperResponse;
import hyper.bridge.WebViewCallback;

import java.util.Map;

import org.json.JSONObject;

public class AEJSCallback extends WebViewCallback implements AECommonCallback {

    public AEJSCallback(WebView mWebView, String fragmenTag) {
        super(mWebView, fragmenTag);
    }

    @Override
    public void executeCallback(Map<String, String> result) {
        try {
            String code = result.get("code");
            String message = result.get("message");
            String jsonData = result.get("data");
            HyperResponse hyperResponse = TextUtils.isEmpty(message) ? new HyperResponse(Integer.parseInt(code), new JSONObject(jsonData)) : new HyperResponse(Integer.parseInt(code), message, new JSONObject(jsonData));
            invoke(hyperResponse);
        } catch (Exception e) {
        }
    }
}
