/* Stand-in for the Ping++ SDK's web view (a payment service, not served here): a WebView that takes the
   payment page's JavaScript interfaces; its base client hands each finished page's HTML to the page's
   "local_obj" interface (showSource), from which the payment page reads a shown success. */
package com.pingplusplus.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewEx extends WebView {
    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJsInterface(Object bridge, String name) {
        addJavascriptInterface(bridge, name);
    }

    public static class BaseWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.evaluateJavascript("window.local_obj && window.local_obj.showSource(document.documentElement.outerHTML);", null);
        }
    }
}
