/*
 * JavaScript bridge paths for the container, plus null-returning type checks for the container's
 * activity and WebView.
 */
package app.hybrid.jsbridge

import android.content.Context
import android.webkit.WebView
import com.cyvonex.appengine.vkwebkit.webview.AESuperWebview
import com.cyvonex.appengine.vkwebkit.webview.AEWebviewActivity

object WebViewHelper {
    const val JS_TOAST = "aewebcontainer/toast"
    const val JS_BACK = "aewebcontainer/backCallJs"
    const val JS_CLOSE = "aewebcontainer/close"
    const val JS_HEAET_BEAT = "aewebcontainer/heartbeat"
    const val JS_NAVIGATION_STATUS = "aewebcontainer/navigationbarstatus"
    const val JS_NAVIGATION_STYLE = "aewebcontainer/navigationbarstyle"


    /**
     * Only a context that is itself an AEWebviewActivity matches. A ContextWrapper around one is
     * not unwrapped and gives null.
     */
    fun toWebviewActivity(context: Context) : AEWebviewActivity? {
        if (context is AEWebviewActivity) {
            return context
        }
        return null
    }

    /**
     * Returns null for a null or plain WebView, so callers can use ?. chains without casting.
     */
    fun toSuperWebview(webview: WebView?) : AESuperWebview? {
        if (webview != null && webview is AESuperWebview) {
            return webview
        }
        return null
    }
}
