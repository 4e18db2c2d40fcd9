/*
 * Forwards network changes to the page: each state's type becomes a numeric code, JsMessageFactory
 * wraps it, and it is sent through the hybrid web view's inner super web view with no callback.
 * Available states are also logged at error level.
 */
package app.webview.nav

import com.cyvonex.appengine.vkwebkit.networkobserver.Type
import com.cyvonex.appengine.vkwebkit.webview.AEHybridWebview

import app.hybrid.jsbridge.JsMessage
import app.hybrid.jsbridge.JsMessageFactory

import network.monitor.NetworkState
import network.monitor.NetworkStateObserver

import app.util.AppLog.logError

/**
 *  desc: 网络状态改变监听器
 */
internal class NetworkStatusListener(private val webView: AEHybridWebview) :
    NetworkStateObserver() {
    override fun onStateChanged(state: NetworkState) {
        if (state.isAvailable) {
            logError("网络可用,页面错误 > 网络类型:" + state.type)
        }
        val networkType = state.type
        // A null type sends nothing, though an available state was already logged.
        if (networkType != null) {
            var type = 0
            // UNKNOWN gives -1, WIFI gives 1, and MOBILE2G to MOBILE5G give 2 to 5; any other type
            // keeps the starting 0 and is still sent.
            when (networkType) {
                Type.UNKNOWN -> type = -1
                Type.WIFI -> type = 1
                Type.MOBILE2G -> type = 2
                Type.MOBILE3G -> type = 3
                Type.MOBILE4G -> type = 4
                Type.MOBILE5G -> type = 5
                else -> {}
            }
            val message: JsMessage = JsMessageFactory.netStatusMessage(type)
            // With no inner super web view, the message is dropped.
            val hyperWebView = this.webView.aeSuperWebView
            hyperWebView?.invokeJsMethod(message.type, message.target, message.data, null)
        }

    }
}
