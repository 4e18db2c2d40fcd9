/*
 * Common callback that ignores every parameter map it receives.
 */
package app.hybrid.jsbridge

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback

internal object NoopCommonCallback : AECommonCallback {
    override fun executeCallback(param: Map<String, String>?) {
    }
}
