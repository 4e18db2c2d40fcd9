/*
 * Connects a WebView's lifecycle callbacks to a display and reports page loads and failures as
 * tracking events through a bound controller. Finish and error callbacks feed sensorData, which
 * builds a map of host, path, query, status and network state, then sends one event, plus a second
 * one when the status is 200. Events are sent only after bindController has supplied a controller.
 * Navigation requests are run through a URL interceptor, and the bridge is invoked with the
 * processed URL whenever the base client reports the URL as handled.
 */
package com.cyvonex.appengine.module_controller.bridge

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.utils.ApplicationHelper
import com.cyvonex.libs.hyper.HyperEngine
import com.cyvonex.libs.hyper.webview.HyperWebView
import com.cyvonex.libs.hyper.webview.HyperWebViewClient

import hyper.bridge.ModuleSpec
import network.monitor.NetworkUtils2

import java.io.File
import java.io.FileInputStream
import java.io.IOException

class AEWebViewClientW(val display: WebViewDisplay, private val bridge: AECommonBridge) : HyperWebViewClient() {

    /**
     * Stays null until bindController is called; while it is null, sensorData builds its maps but
     * sends nothing, and the HTTP-error event is skipped.
     */
    var mController: AEControllerInterface? = null

    private fun sensorData(url: String, code: Int, reson: String) {

        try {
            val uri = Uri.parse(url) ?: return
            val splitList = url.split("\\?".toRegex())
            val dataMap = hashMapOf<String, String>()
            val dataMap1 = hashMapOf<String, String>()
            dataMap["host"] = uri.host
            dataMap["path"] = uri.path
            dataMap["originUrl"] = url
            dataMap["param"] = if (splitList.size > 1) splitList[1] else ""
            // Combines the numeric code with the reason text, e.g. "200 onReceivedSuccess".
            dataMap["status_code"] = "$code $reson"
            dataMap["net_state"] = "" + NetworkUtils2.getNetworkState(ApplicationHelper.getAppContext())

            if (mController == null) {
                return
            }

            mController!!.trackEvent("ENGINE_CLASSROOM_TAG:", "h5跳转", dataMap)

            // Only a 200 status sends the second, shorter event; failures are reported by their
            // callers instead.
            if (code == SUCCESS_CODE) {
                dataMap1["code"] = "code" + SUCCESS_CODE
                dataMap1["url"] = url
                mController!!.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂供排障平台", dataMap1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun bindController(controller: AEControllerInterface?) {
        mController = controller
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        display.onPageFinished()
        sensorData(url, SUCCESS_CODE, "onReceivedSuccess")
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        display.onPageStarted(url, favicon)
    }

    /**
     * This request-based overload only delegates; the display error state and tracking are driven
     * by the overload that takes an error code.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        sensorData(request.url.toString(), errorResponse.statusCode, "onReceivedHttpError")

        val dataMap = hashMapOf<String, String>()
        // The status is prefixed for the failure event, e.g. 404 becomes "codefail404".
        dataMap["code"] = "codefail" + errorResponse.statusCode
        dataMap["reson"] = "onReceivedHttpError"
        dataMap["url"] = request.url.toString()
        mController?.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂供排障平台", dataMap)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        display.weberror()
        sensorData(failingUrl, errorCode, description)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        super.onReceivedSslError(view, handler, error)
        // The SSL primary-error constant is passed in the status-code position.
        sensorData(error.url, error.primaryError, "onReceivedSslError")
    }

    /**
     * 调用本地资源
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // Resolves the URL to a canonical path. Paths inside the app's data directory get a
        // text/plain response with no body. Any other file is opened and returned as an image
        // stream, and an IOException falls through to the base client.
        if (url.startsWith("file:///")) {
            try {
                val file = File(url.replace("file:///", "")).canonicalFile
                val dataDir = File(ApplicationHelper.getAppContext().applicationInfo.dataDir).canonicalPath
                if (file.path == dataDir || file.path.startsWith(dataDir + File.separator)) {
                    return WebResourceResponse("text/plain", "utf-8", null)
                }
                val fis = FileInputStream(file)
                return WebResourceResponse("image/*", "utf-8", fis)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        // The cast requires the view to be a HyperWebView; its own interceptor takes precedence
        // over the engine default.
        val interceptor = (view as HyperWebView).urlInterceptor ?: HyperEngine.getDefaultUrlInterceptor()
        val ps = interceptor.process(ModuleSpec.create(url))
        val javaUrl = Uri.parse(ps.name)
        // The base client decides whether the URL is handled, and the bridge receives the
        // interceptor-processed URL only in that case.
        val isCallJava = super.shouldOverrideUrlLoading(view, url)
        if (isCallJava) {
            bridge.uiInvokeMethod(javaUrl)
        }
        return isCallJava
    }

    companion object {
        const val SUCCESS_CODE = 200
    }
}
