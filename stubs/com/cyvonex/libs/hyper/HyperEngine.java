/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper, the maker's library, not in the
   tree): the process-wide settings of the hybrid engine. It keeps the user agent that each
   HyperWebView appends to its own, the guard that decides which pages may call native code, the
   default URL interceptor, the match strategy of the bridge and the registered modules by the
   name in their @Module. */
package com.cyvonex.libs.hyper;

import android.app.Application;

import com.cyvonex.libs.hyper.webview.Guard;
import com.cyvonex.libs.hyper.webview.MethodMatchStrategy;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;

import java.util.HashMap;
import java.util.Map;

import hyper.bridge.AnnotatedMethodMatchStrategy;

public final class HyperEngine {
    public static String appName;

    private static String userAgent;
    private static Guard guard;
    private static UrlInterceptor defaultUrlInterceptor = spec -> spec;
    private static final MethodMatchStrategy strategy = new AnnotatedMethodMatchStrategy();
    private static final Map<String, Class<? extends HyperModule>> modules = new HashMap<>();

    private HyperEngine() {
    }

    public static void init(Application application, boolean debug) {
        appName = application.getPackageManager().getApplicationLabel(application.getApplicationInfo()).toString();
    }

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void register(Guard g) {
        guard = g;
    }

    public static Guard getGuard() {
        return guard;
    }

    public static void setDefaultUrlInterceptor(UrlInterceptor interceptor) {
        defaultUrlInterceptor = interceptor;
    }

    public static UrlInterceptor getDefaultUrlInterceptor() {
        return defaultUrlInterceptor;
    }

    public static MethodMatchStrategy getMethodMatchStrategy() {
        return strategy;
    }

    /** Adds a module under the name in its @Module; its JS methods may not be overloaded. */
    public static void registerModule(Class<? extends HyperModule> moduleClass) {
        Module module = moduleClass.getAnnotation(Module.class);
        if (module == null || !module.forWebView()) {
            throw new IllegalArgumentException(moduleClass + " is no @Module for the WebView");
        }
        strategy.detectOverload(moduleClass);
        modules.put(module.name(), moduleClass);
    }

    public static Map<String, Class<? extends HyperModule>> getModuleClasses() {
        return modules;
    }
}
