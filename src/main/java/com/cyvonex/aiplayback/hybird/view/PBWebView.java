/*
 * Sets up the replay page's web view and passes its load events to a PBLoadListener. setting must
 * run before load, so JavaScript, DOM storage and the reporting client are in place when the page
 * starts.
 */
package com.cyvonex.aiplayback.hybird.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;

/**
 * The replay page's web view: the hybrid bridge's web view, reporting its page's load.
 */
public class PBWebView extends HyperWebView {

    public PBWebView(Context context) {
        super(context);
    }

    public PBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setting(Activity activity, PBLoadListener listener) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new HyperWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The super call comes first, so the bridge client's own handling runs before the
                // listener hears of the page.
                super.onPageStarted(view, url, favicon);
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures are reported, and a failed image or script is ignored.
                // The message is the error code, a space, then the description, e.g. -2 followed
                // by the host lookup text.
                if (request.isForMainFrame()) {
                    listener.webError(error.getErrorCode() + " " + error.getDescription());
                }
            }
        });
    }

    public void load(String url) {
        loadUrl(url);
    }
}
