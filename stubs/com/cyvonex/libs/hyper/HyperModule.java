/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): base of the native modules; the
   bridge sets the WebView that made the call before it runs a method. */
package com.cyvonex.libs.hyper;

import android.content.Context;

import com.cyvonex.libs.hyper.webview.HyperWebView;

public class HyperModule {
    public enum Caller { WEBVIEW }

    private Caller caller;
    private HyperWebView webView;

    public void setCaller(Caller caller) {
        this.caller = caller;
    }

    public void setWebView(HyperWebView webView) {
        this.webView = webView;
    }

    public HyperWebView getWebView() {
        return webView;
    }

    public Context getContext() {
        return webView == null ? null : webView.getContext();
    }
}
