/*
 * Shows a payment page in a WebView inside a PaymentActivity and ends that activity with a result.
 * Construction inflates a layout looked up by name, configures the WebView and its JavaScript
 * bridges, binds the page client, and loads a mock payment URL built from the charge's id, channel
 * and order id. Page scripts report outcomes either through JsPaymentBridge, which finishes the
 * activity at once, or through HtmlSourceBridge, which only records success in paymentSucceeded
 * and activity.payResult. handleBack reads that shared state to choose between going back in
 * WebView history and finishing with the recorded result.
 */
package com.pingplusplus.android

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import kotlin.jvm.JvmField
import org.json.JSONException
import org.json.JSONObject

open class PaymentWebPage(paymentActivity: Activity, chargeJson: JSONObject) {
    /**
     * Starts as a standalone WebViewEx and is replaced by the one from the inflated layout; it
     * stays standalone if inflation fails.
     */
    @JvmField
    var webView: WebViewEx? = null
    @JvmField
    var activity: PaymentActivity
    /**
     * Null when the layout could not be inflated. progressBar, titleBar and backButton then stay
     * uninitialised, and touching them, as setBackVisible does, throws
     * UninitializedPropertyAccessException.
     */
    private var rootView: View? = null
    lateinit var progressBar: ProgressBar
    private lateinit var titleBar: FrameLayout
    private lateinit var backButton: ImageView
    var uploadCallbackArray: ValueCallback<Array<Uri>>? = null
    var uploadCallback: ValueCallback<Uri>? = null
    @JvmField
    var pendingUrl: String? = null
    /**
     * Read from the shared PingppObject once, at construction, so later changes there do not
     * affect this page.
     */
    @JvmField
    var ignoreResultUrl: Boolean = PingppObject.getInstance().ignoreResultUrl
    private val ignoreTitleBar: Boolean = PingppObject.getInstance().ignoreTitleBar
    /**
     * When false, handleBack ignores back presses entirely.
     */
    @JvmField
    var backEnabled = true
    val resultSuccessCode = 1
    val resultFailCode = 2
    /**
     * Set by HtmlSourceBridge when the page shows a success phrase; it makes handleBack finish the
     * activity instead of walking WebView history.
     */
    @JvmField
    var paymentSucceeded = false

    init {
        webView = WebViewEx(paymentActivity)
        // Throws ClassCastException unless the activity passed in is a PaymentActivity.
        activity = paymentActivity as PaymentActivity

        // Resources are found by name at runtime. getIdentifier returns 0 for a missing layout,
        // and inflating id 0 throws, which is caught so the activity finishes with "fail".
        val resId = paymentActivity.resources.getIdentifier("activity_pingpp_payment", "layout", paymentActivity.packageName)
        var root: View? = null
        try {
            root = LayoutInflater.from(paymentActivity).inflate(resId, null)
        } catch (e: Exception) {
            Log.e("PING++", "请导入 activity_pingpp_payment.xml 文件")
            activity.finishWithResult("fail")
        }

        rootView = root
        if (rootView != null) {
            val webViewId = paymentActivity.resources.getIdentifier("pingpp_webView", "id", paymentActivity.packageName)
            webView = rootView!!.findViewById<View>(webViewId) as WebViewEx

            val progressBarId = paymentActivity.resources.getIdentifier("pingpp_progressbar", "id", paymentActivity.packageName)
            progressBar = rootView!!.findViewById<View>(progressBarId) as ProgressBar

            val titleId = paymentActivity.resources.getIdentifier("pingpp_title", "id", paymentActivity.packageName)
            titleBar = rootView!!.findViewById<View>(titleId) as FrameLayout

            val backId = paymentActivity.resources.getIdentifier("pingpp_back", "id", paymentActivity.packageName)
            backButton = rootView!!.findViewById<View>(backId) as ImageView
            backButton.setOnClickListener {
                handleBack()
            }

            // Order matters: the WebView is configured and the client bound before loadMockPayPage
            // starts the first load, so the first page already reports progress and errors through
            // PaymentWebViewClient.
            setupWebView()
            hideTitleBar()
            bindWebViewClient()

            try {
                loadMockPayPage(chargeJson)
            } catch (e: JSONException) {
                activity.finishWithError("fail", "invalid_credential")
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val settings: WebSettings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true

        // Appends an SDK token and version to the default user agent, so served pages can
        // recognise the SDK.
        val ua = String.format("%s; %s/%s", settings.userAgentString, "PingppAndroidSDK", "2.3.5")
        settings.userAgentString = ua
        // The same bridge type is exposed under two names, each as its own JsPaymentBridge
        // instance, so pages may call either; local_obj exposes showSource for scripts to send
        // back page HTML.
        webView!!.addJsInterface(JsPaymentBridge(activity), "PingppAndroidSDK")
        webView!!.addJsInterface(JsPaymentBridge(activity), "PingppSDK")
        webView!!.addJsInterface(HtmlSourceBridge(), "local_obj")

        // Remove JavaScript interfaces injected by the system WebView
        webView!!.removeJavascriptInterface("accessibility")
        webView!!.removeJavascriptInterface("searchBoxJavaBridge_")
        webView!!.removeJavascriptInterface("accessibilityTraversal")
    }

    /**
     * Returns this so calls can be chained; it requires the layout to have been inflated.
     */
    fun setBackVisible(visible: Boolean): PaymentWebPage {
        backButton.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW; parse or launch failures, such as no
     * matching app, are printed and otherwise ignored.
     */
    fun openExternalUrl(url: String?) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadUrl(url: String?, postData: ByteArray?) {
        // Sets the whole inflated layout as the activity's content on each call, before loading.
        activity.setContentView(rootView)
        // apply returns postData itself, so the elvis branch runs only when postData is null.
        // Non-null data sends a POST with that body; null performs a GET.
        postData?.apply {
            webView!!.postUrl(url, this)
        } ?: webView!!.loadUrl(url)
    }

    open fun loadMockPayPage(chargeJson: JSONObject) {
        // optString returns "" for missing keys, so a charge without order_id takes the shorter
        // URL below.
        val channel = chargeJson.optString("channel")
        val or_id = chargeJson.optString("order_id")
        val ch_id = chargeJson.optString("id")

        PingppLog.d("模拟支付页面: 支付渠道 $channel")

        val url: String
        // For id "ch_1", channel "x" and no order_id, the URL ends with ch_id=ch_1&channel=x; with
        // order_id "o_1" it also gets &or_id=o_1.
        if (TextUtils.isEmpty(or_id)) {
            url = String.format("https://sissi.pingxx.com/mock.php?ch_id=%s&channel=%s", ch_id, channel)
        } else {
            url = String.format("https://sissi.pingxx.com/mock.php?ch_id=%s&channel=%s&or_id=%s", ch_id, channel, or_id)
        }

        PingppLog.log(url)
        loadUrl(url, null)
    }

    /**
     * Open so subclasses can bind a different client; init calls it before the first load.
     */
    open fun bindWebViewClient() {
        webView!!.setWebViewClient(PaymentWebViewClient())
    }

    /**
     * Back first walks WebView history. Once there is none, or the payment has been marked
     * succeeded, it finishes with activity.payResult, so a success seen by HtmlSourceBridge is
     * reported as "success".
     */
    open fun handleBack() {
        if (!backEnabled) {
            return
        }

        webView?.apply {
            if (canGoBack() && !paymentSucceeded) {
                goBack()
                return
            }
        }
        activity.finishWithResult(activity.payResult)
    }

    fun hideTitleBar() {
        // Hides the title bar only when configured to; otherwise the layout's own visibility
        // stays.
        if (ignoreTitleBar) {
            titleBar.visibility = View.GONE
        }
    }

    companion object PaymentWebPageCompanion {
    }

    inner class PaymentWebViewClient: WebViewEx.BaseWebViewClient() {
        /**
         * Hides the progress bar after every page finish, later navigations included.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
        }

        /**
         * Any load error reported through this four-argument callback ends the payment as "fail".
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            activity.finishWithResult("fail")
        }
    }

    /**
     * Called from page script via the local_obj name with the page HTML. It only records success
     * and never finishes the activity, leaving that to handleBack.
     */
    inner class HtmlSourceBridge {
        @JavascriptInterface
        fun showSource(html: String) {
            // mark the payment as succeeded when the page shows a success message
            if (html.contains("支付成功")) {
                paymentSucceeded = true // set true, not to go back when press back button, avoid to show payment success screen twice.
                activity.payResult = "success"
            }

            // Other success phrases are matched the same way; a page containing several of them
            // just sets the same state again.
            if (html.contains("您已购买成功") || html.contains("本次消费已计入您的账单")) {
                paymentSucceeded = true
                activity.payResult = "success"
            }
        }
    }

    /**
     * Maps the string a page passes to a finish call on the activity; each method ends the
     * activity for every input, null included.
     */
    inner class JsPaymentBridge(mContext: Context) {
        @JavascriptInterface
        fun testmodeResult(status: String?) {
            if (status == null) {
                activity.finishWithError("fail", "unknown_error")
                return
            }

            // "cancel" finishes with cancel/user_cancelled and "error" with
            // fail/testmode_notify_failed. Any unlisted status, such as "", falls to
            // fail/unknown_error.
            when (status) {
                "success" -> activity.finishWithResult("success")
                "cancel" -> activity.finishWithError("cancel", "user_cancelled")
                "fail" -> activity.finishWithError("fail", "channel_returns_fail")
                "error" -> activity.finishWithError("fail", "testmode_notify_failed")
                else -> activity.finishWithError("fail", "unknown_error")
            }
        }

        @JavascriptInterface
        fun paymentResult(result: String?) {
            if (result == null) {
                activity.finishWithError("fail", "unknown_error")
                return
            }

            // Only the exact string "success" succeeds; any other value, such as "SUCCESS", is
            // reported as fail/unknown_error.
            if (result == "success") {
                activity.finishWithResult(result)
            } else {
                activity.finishWithError("fail", "unknown_error")
            }
        }

        @JavascriptInterface
        fun setResult(status: String?) {
            if (status == null) {
                activity.finishWithError("fail", "unknown_error")
                return
            }

            // Same rule as paymentResult, exposed under a different name.
            if (status == "success") {
                activity.finishWithResult(status)
            } else {
                activity.finishWithError("fail", "unknown_error")
            }
        }
    }
}
