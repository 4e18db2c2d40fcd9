/*
 * Exposes one command, callNative, to web pages under the module name AERoomKit. The page's type
 * and content are packed into a string map and handed to the super web view's room kit call, then
 * logged.
 */
package com.cyvonex.appengine.vkwebkit.function

import androidx.annotation.Keep

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean
import com.cyvonex.libs.hyper.HyperModule
import com.cyvonex.libs.hyper.Module
import com.cyvonex.libs.hyper.Param

import app.hybrid.jsbridge.NoopCommonCallback
import app.hybrid.jsbridge.WebViewHelper

@Module(forWebView = true, forWeex = false, name = "AERoomKit")
@Keep
class AERoomKitHybrid(): HyperModule() {

    @JSMethod
    fun callNative(@Param("type") type: String, @Param("content") content: String, callback: JSCallback) {
        val args = HashMap<String, String>()
        args["type"] = type
        args["content"] = content

        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        // Passes NoopCommonCallback rather than the page's JS callback. The call is skipped when
        // conversion yields null.
        if (superWebview != null) superWebview?.invokeRoomKit("callNative", args, NoopCommonCallback)

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "callNative"
        aeBean.str1= "type=$type,content=$content"
        VKAELogger.log(aeBean, 16)
    }
}
