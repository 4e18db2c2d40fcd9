package com.cyvonex.appengine.module_controller.bridge;

import com.cyvonex.libs.hyper.webview.NativeCallback;

import org.json.JSONObject;

/**
 * The page's reply to a message a service sent it; subclasses override onInvoking.
 */
public class AENativeCallback implements NativeCallback {
    @Override
    public void onInvoking(JSONObject result) {
    }
}
