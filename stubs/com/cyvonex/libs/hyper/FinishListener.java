/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): told when the web view's page asks
   to finish. HyperWebView.FinishListener adds the page's back request. */
package com.cyvonex.libs.hyper;

public interface FinishListener {
    void onFinish();
}
