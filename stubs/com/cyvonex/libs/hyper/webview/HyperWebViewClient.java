/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): the WebView client of the bridge.
   Each URL the page navigates to goes through the URL interceptor (the view's, else the engine's
   default); a disabled spec is not loaded. A bridge URL (hyper://module/method?k=v#callbackId) is
   not loaded either: if the guard lets the current page call native code, it is parsed and
   dispatched to the registered module (hyper.bridge.HyperCall). */
package com.cyvonex.libs.hyper.webview;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.libs.hyper.HyperEngine;

import hyper.bridge.HyperCall;
import hyper.bridge.ModuleSpec;

public class HyperWebViewClient extends WebViewClient {
    public static final String SCHEME = "hyper";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlInterceptor interceptor = view instanceof HyperWebView ? ((HyperWebView) view).getUrlInterceptor() : null;
        ModuleSpec spec = (interceptor != null ? interceptor : HyperEngine.getDefaultUrlInterceptor()).process(ModuleSpec.create(url));
        if (spec == null || !spec.isEnabled()) {
            return true;
        }
        if (!SCHEME.equals(Uri.parse(spec.getName()).getScheme()) || !(view instanceof HyperWebView)) {
            return false;
        }
        Guard guard = HyperEngine.getGuard();
        if (guard != null && !guard.inspect(view.getUrl())) {
            Log.w(HyperCall.TAG, "the guard refuses bridge calls from " + view.getUrl());
            return true;
        }
        HyperCall.parse(spec.getName()).dispatch((HyperWebView) view);
        return true;
    }
}
