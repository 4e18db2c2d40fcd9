/* Stand-in for Weex's JSCallback (the Weex SDK is not served): the answer of a module method to
   the page that called it. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
