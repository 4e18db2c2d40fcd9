package com.cyvonex.appengine.vkwebkit.function

import android.graphics.Color
import android.widget.Toast

import androidx.annotation.Keep

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean
import com.cyvonex.libs.hyper.HyperModule
import com.cyvonex.libs.hyper.Module
import com.cyvonex.libs.hyper.Param

import app.hybrid.jsbridge.JsMessageFactory
import app.hybrid.jsbridge.NavigationBarStyle
import app.hybrid.jsbridge.WebViewHelper
import app.kit.webkit.container.util.NetworkUtils
import app.webview.statusbar.StatusBarUtils
import routing.core.impl.base.Router
import hyper.bridge.HyperResponse

@Module(forWebView = true, forWeex = false, name = "aewebcontainer")
@Keep
class AEContainerKitHybrid(): HyperModule() {

    @JSMethod
    fun addservicebyname(@Param("serviceName") serviceName: String, callback: JSCallback) {

        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        if (superWebview != null)
            superWebview?.addServiceName(serviceName)

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "addservicebyname"
        aeBean.str1= serviceName
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun aerouter(@Param("route") route: String?, @Param("flag") flag: String?, jsCallback: JSCallback) {
        if (route != null) {
            Router.getInstance().build(route).navigation(context)
        }

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "aerouter"
        aeBean.str1= "route=$route,flag=$flag"
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun back(@Param("disable") disable: Int, callback: JSCallback) {

        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        if (superWebview != null)
            superWebview?.invokeJsToNative("aewebcontainer/backCallJs", disable)

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "back"
        VKAELogger.log(aeBean, 16)
    }

    // Falls back to white when the color can't be parsed
    private fun parseColorString(color: String?): Int {
        return try {
            Color.parseColor("#$color")
        } catch (e: Exception) {
            Color.parseColor("#ffffff")
        }
    }

    val dark = "dark"
    val light = "light"

    @JSMethod
    fun barcolor(@Param("backgroundColor") backgroundColor: String?, @Param("textStyle") textStyle: String?, jsCallback: JSCallback) {
        try {
            val backgroundColorInt = parseColorString(backgroundColor)
            StatusBarUtils.setStatusBarColor(getWebView(), backgroundColorInt)
        } catch (e: Exception) {
        }
        if (textStyle == dark) {
            StatusBarUtils.setLightStatusBar(getWebView(), true)
        } else if(textStyle == light) {
            StatusBarUtils.setLightStatusBar(getWebView(), false)
        }
        jsCallback.invoke(HyperResponse(200, "OK", null))

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "barcolor"
        aeBean.str1= "backgroundColor=$backgroundColor,textStyle=$textStyle"
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun barmode(@Param("isFullScreen") isFullScreen: Int, jsCallback: JSCallback) {
        StatusBarUtils.setStatusBarTranslucent(getWebView(), isFullScreen == 1)
        if (isFullScreen == 1) {
            StatusBarUtils.setStatusBarColor(getWebView(), 0)
            StatusBarUtils.setLightStatusBar(getWebView(), true)
        } else {
            StatusBarUtils.applyThemeStatusBar(getWebView())
        }
        jsCallback.invoke(HyperResponse(200, "OK", null))

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "barmode"
        aeBean.str1= "isFullScreen=$isFullScreen"
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun close(callback: JSCallback) {
        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        if (superWebview != null)
            superWebview?.invokeJsToNative("aewebcontainer/close", null)

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "close"
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun heartbeat(callback: JSCallback) {
        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        if (superWebview != null)
            superWebview?.invokeJsToNative("aewebcontainer/heartbeat", null)
    }

    @JSMethod
    fun navigationbarstatus(@Param("switcher") switcher: Int, callback: JSCallback) {

        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        if (superWebview != null)
            superWebview?.invokeJsToNative("aewebcontainer/navigationbarstatus", switcher)

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "navigationbarstatus"
        aeBean.str1= "$switcher"
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun navigationbarstyle(@Param("backgroundColor") backgroundColor: String, @Param("textSize") textSize: Int, @Param("textColor") textColor: String, @Param("text") text: String, Intcallback: JSCallback) {
        val style = NavigationBarStyle()
        style.backgroundColor = backgroundColor
        style.textSize = textSize
        style.textColor = textColor
        style.text = text

        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        if (superWebview != null)
            superWebview?.invokeJsToNative("aewebcontainer/navigationbarstyle", style)

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "navigationbarstyle"
        aeBean.str1= style.toString()
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun nettype(callback: JSCallback) {
        val netType = NetworkUtils.getNetworkType(context)
        val netTypeMessage = JsMessageFactory.netStatusMessage(netType)

        var superWebview = WebViewHelper.toSuperWebview(getWebView())
        if (superWebview != null)
            superWebview?.invokeJsMethod(netTypeMessage)

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "nettype"
        VKAELogger.log(aeBean, 16)
    }

    @JSMethod
    fun toast(@Param("msg") msg: String, @Param("time") time: Int, callback: JSCallback) {
        Toast.makeText(context, msg, time).show()

        var aeBean = VKAEBean()
        aeBean.event_id  = "log"
        aeBean.message = "toast"
        VKAELogger.log(aeBean, 16)
    }

}
