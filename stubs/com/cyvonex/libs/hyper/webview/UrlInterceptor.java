/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): sees each URL the page navigates
   to before the WebView does; a disabled spec stops the URL there. */
package com.cyvonex.libs.hyper.webview;

import hyper.bridge.ModuleSpec;

public interface UrlInterceptor {
    ModuleSpec process(ModuleSpec spec);
}
