/*
 * Gives an open, do-nothing version of each listener callback shown, so a subclass overrides only
 * the events it needs.
 */
package app.webview.client

import android.graphics.Bitmap
import android.webkit.WebView

import com.cyvonex.appengine.vkwebkit.interfaces.AEWebClientListener

open class DefaultWebClientListener : AEWebClientListener {
    override fun onPageFinished(view: WebView?, url: String?) {

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {

    }

    override fun onReceivedError(view: WebView?, errorCode: Int?, description: String?) {

    }

    override fun onReceivedTitle(view: WebView?, title: String?) {

    }

    /**
     * Returns false for every URL; a subclass must override this to claim any.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }

}
