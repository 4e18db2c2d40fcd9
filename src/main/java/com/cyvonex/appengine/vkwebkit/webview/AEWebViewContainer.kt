/*
 * Inflates the super web view layout into itself on construction, and looks the web view up by id
 * on each getWebView call, returning null if it is absent.
 */
package com.cyvonex.appengine.vkwebkit.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.cyvonex.appengine.R

class AEWebViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.base_super_webview, this)
    }

    fun getWebView(): AESuperWebview? {
        return findViewById<AESuperWebview>(R.id.baseWebView)
    }

}
