/*
 * URL interceptor that returns each ModuleSpec unchanged.
 */
package app.hybrid.engine

import com.cyvonex.libs.hyper.webview.UrlInterceptor
import hyper.bridge.ModuleSpec

internal object PassThroughUrlInterceptor : UrlInterceptor {
    override fun process(spec: ModuleSpec): ModuleSpec {
        return spec
    }
}
