/*
 * Listener for page load, error, progress and title events of an android.webkit.WebView.
 * shouldOverrideUrlLoading returns a nullable Boolean, so null is a possible answer.
 */
package com.cyvonex.appengine.vkwebkit.interfaces

import android.graphics.Bitmap
import android.webkit.WebView

interface AEWebClientListener {

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean?

    fun onPageFinished(view: WebView?, url: String?)

    fun onReceivedError(view: WebView?, code: Int?, msg:String?)

    fun onProgressChanged(view: WebView?, newProgress: Int)

    fun onReceivedTitle(view: WebView?, title: String?)
}
