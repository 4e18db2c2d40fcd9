/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): decides whether the page at the
   given URL may call native modules. */
package com.cyvonex.libs.hyper.webview;

public interface Guard {
    boolean inspect(String url);
}
