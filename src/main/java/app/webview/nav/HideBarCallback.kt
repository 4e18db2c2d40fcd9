/*
 * Any reply, even a null result, sets the owner's web view showBar to false.
 */
package app.webview.nav

import com.cyvonex.libs.hyper.webview.NativeCallback

import org.json.JSONObject

internal class HideBarCallback(private val owner: LoadReadyChecker) : NativeCallback {

    override fun onInvoking(result: JSONObject?) {
        owner.webView.showBar = false
    }
}
