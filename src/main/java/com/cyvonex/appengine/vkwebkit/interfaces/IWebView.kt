/*
 * Operations a web view container offers around its HyperWebView, which may be null; canGoBack may
 * also return null.
 */
package com.cyvonex.appengine.vkwebkit.interfaces

import com.cyvonex.libs.hyper.webview.HyperWebView

interface IWebView {

    fun getWebView(): HyperWebView?

    fun loadUrl(url: String?)

    fun loadUrl(url: String?, header: HashMap<String, String>?)

    fun reload()

    fun getUrl(): String?

    fun goBack()

    fun canGoBack(): Boolean?

}
