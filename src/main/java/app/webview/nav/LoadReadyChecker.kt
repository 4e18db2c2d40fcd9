/*
 * Each run calls invokeJsMethod with "web/is_load_ready", a null argument and a fresh
 * HideBarCallback, so repeated runs register repeated callbacks.
 */
package app.webview.nav

import com.cyvonex.appengine.vkwebkit.webview.AESuperWebview

/**
 * 询问页面是否已加载完成，收到回调后隐藏 bar
 */
internal class LoadReadyChecker(val webView: AESuperWebview) : Runnable {


    override fun run() {
        webView.invokeJsMethod(
            "web/is_load_ready", null,
            HideBarCallback(this)
        )
    }

}
