/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): told when the web page asks to
   finish. */
package com.cyvonex.libs.hyper;

public interface FinishListener {
    void onFinish();
}
