/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): the page's reply to a message that
   native code sent it. */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

public interface NativeCallback {
    void onInvoking(JSONObject result);
}
