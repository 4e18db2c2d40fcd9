/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): the chrome client a bridge's web
   view may take in place of its own; it keeps the platform's behaviour. */
package com.cyvonex.libs.hyper.webview;

import android.webkit.WebChromeClient;

public class HyperWebChromeClient extends WebChromeClient {
}
