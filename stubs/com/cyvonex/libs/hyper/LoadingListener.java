/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): told when the web view starts and
   stops loading a page. */
package com.cyvonex.libs.hyper;

public interface LoadingListener {
    void onStart();

    void onStop();
}
