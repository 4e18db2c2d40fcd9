/*
 * Does the same map-to-HyperResponse conversion as AEJSCallback, but hands the result to a wrapped
 * Weex JSCallback instead of a WebView. The code entry must parse as an int and data as JSON; any
 * failure is swallowed, and the callback is then never invoked.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.text.TextUtils;

import hyper.bridge.HyperResponse;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

import org.json.JSONObject;

public class AEJSCallbackProxy implements AECommonCallback {

    public final JSCallback callback;

    public AEJSCallbackProxy(JSCallback jsCallback) {
        this.callback = jsCallback;
    }

    @Override
    public void executeCallback(Map<String, String> result) {
        try {
            String code = result.get("code");
            String message = result.get("message");
            String jsonData = result.get("data");
            HyperResponse hyperResponse = TextUtils.isEmpty(message) ? new HyperResponse(Integer.parseInt(code), new JSONObject(jsonData)) : new HyperResponse(Integer.parseInt(code), message, new JSONObject(jsonData));
            callback.invoke(hyperResponse);
        } catch (Exception e) {
        }
    }
}
