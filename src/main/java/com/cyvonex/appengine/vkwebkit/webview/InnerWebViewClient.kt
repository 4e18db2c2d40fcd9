/*
 * Extends `HyperWebViewClient` to log page start, page finish and load failures through
 * `VKAELogger`, and to relay these events to an `AEWebClientListener`. When a page finishes, it
 * also fires a heartbeat call to the native side through the bridge. Resource errors are all
 * logged, but only host-lookup failures reach the listener. Errors from the older callback always
 * reach it. For URL overriding, the parent is asked first and the listener second.
 */
package com.cyvonex.appengine.vkwebkit.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean
import com.cyvonex.appengine.vkwebkit.interfaces.AEWebClientListener
import com.cyvonex.libs.hyper.webview.HyperWebViewClient
import app.hybrid.jsbridge.WebViewHelper

class InnerWebViewClient : HyperWebViewClient {

    private var mLogicHybridListener: AEWebClientListener? = null

    constructor(logicHybridListener: AEWebClientListener) {
        mLogicHybridListener = logicHybridListener
    }

    /**
     * True only for `ERROR_HOST_LOOKUP`. A null code gives false.
     */
    private fun filterErroByCode(errcode: Int?): Boolean {
        return errcode != null && errcode == WebViewClient.ERROR_HOST_LOOKUP
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        mLogicHybridListener?.onPageFinished(view, url)
        (WebViewHelper.toSuperWebview(view))?.invokeJsToNative("aewebcontainer/heartbeat", null)
        val bean = VKAEBean().apply {
            this.event_id = "log"
            this.message = "aeFinishNavigation"
            // Logs the view's current url, not the `url` parameter.
            this.url = view?.url
        }
        VKAELogger.log(bean, 16)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        mLogicHybridListener?.onPageStarted(view, url, favicon)
        val bean = VKAEBean().apply {
            this.event_id = "log"
            this.message = "aeStartNavigation"
            // Here the logged url is the one passed in for the page being started.
            this.url = url
        }
        VKAELogger.log(bean, 16)
    }
    
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        VKAEBean().also { bean ->
            bean.event_id = "log"
            bean.message = "aeFailNavigationResouce"
            bean.url = view?.url
            bean.str1 = "code:${error?.errorCode},msg:${error?.description}"
            VKAELogger.log(bean, 16)
        }

        // For example, a timeout error is logged but not forwarded. A null description becomes the
        // text "null" through the string template.
        if (filterErroByCode(error?.errorCode)) mLogicHybridListener?.onReceivedError(view, error?.errorCode, "${error?.description}")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A true answer from the parent wins, and the listener is not consulted.
        if (super.shouldOverrideUrlLoading(view, url)) return true
        // With no listener, the parent is asked a second time and that answer is returned.
        val super2 = mLogicHybridListener?.shouldOverrideUrlLoading(view, url) ?: return super.shouldOverrideUrlLoading(view, url)
        return super2
    }

    /**
     * Older error overload: it logs the failure and always forwards it to the listener.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        VKAEBean().also { bean ->
            bean.event_id = "log"
            bean.message = "aeFailNavigation"
            bean.url = view?.url
            bean.str1 = "code:${errorCode},msg:${description}"
            VKAELogger.log(bean, 16)
        }
        mLogicHybridListener?.onReceivedError(view, errorCode, description)
    }
}
