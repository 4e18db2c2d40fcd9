/*
 * Passes progress and title updates to an `AEWebClientListener` after the default
 * `WebChromeClient` handling has run. This lets the hybrid container react to them.
 */
package com.cyvonex.appengine.vkwebkit.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.cyvonex.appengine.vkwebkit.interfaces.AEWebClientListener

class InnerWebChromeClient : WebChromeClient {
    /**
     * Set only by the constructor and never reassigned.
     */
    private var mLogicHybridListener: AEWebClientListener? = null

    constructor(logicHybridListener: AEWebClientListener) {
        mLogicHybridListener = logicHybridListener
    }
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        mLogicHybridListener?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        mLogicHybridListener?.onReceivedTitle(view, title)
    }
}
