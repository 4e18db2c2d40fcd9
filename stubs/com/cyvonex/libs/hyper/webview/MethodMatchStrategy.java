/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): how a bridge call finds its module
   method and fills its parameters (implemented in hyper.bridge). */
package com.cyvonex.libs.hyper.webview;

import com.cyvonex.libs.hyper.HyperModule;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public interface MethodMatchStrategy {
    Method query(HyperModule module, String methodName, Set<String> params);

    Object[] inflateParams(Method method, Map<String, String> params, JSCallback callback);

    void detectOverload(Class<? extends HyperModule> moduleClass) throws RuntimeException;
}
