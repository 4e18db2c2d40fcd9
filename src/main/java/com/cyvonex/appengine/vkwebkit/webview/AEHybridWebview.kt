/*
 * Wraps a web view in a frame that switches between page, loading, progress, error and heart-back
 * views as page events arrive, and forwards each event to an optional custom listener. The
 * constructors inflate the layout, take the web view out of its container and call initSettings,
 * which gives the web view two inner clients built on this view. Page callbacks set view
 * visibility first and then pass the event on, and onPageFinished also starts the web view's
 * heartbeat. A network observer is added to the shared NetMonitor only while the view is attached
 * to a window.
 */
package com.cyvonex.appengine.vkwebkit.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.cyvonex.appengine.R
import com.cyvonex.appengine.vkwebkit.interfaces.AEWebClientListener
import com.cyvonex.appengine.vkwebkit.interfaces.IWebView
import com.cyvonex.appengine.vkwebkit.networkobserver.NetMonitor
import com.cyvonex.appengine.vkwebkit.wiget.NetErrorView

import app.webview.client.DefaultWebClientListener
import network.monitor.NetworkStateObserver
import app.webview.nav.NetworkStatusListener
import app.webview.nav.WebViewReloadClickListener

import java.util.HashMap

class AEHybridWebview : FrameLayout, AEWebClientListener, IWebView {

    /**
     * Stays null when the container or its web view is missing from the layout. Every method
     * reaches it through safe calls, so loads, navigation and settings then do nothing.
     */
    var aeSuperWebView: AESuperWebview? = null

    private val aeSuperObserver: NetworkStateObserver

    /**
     * Null until setCustomClientListener is called. Before that, page callbacks still change view
     * visibility but forward nothing, and shouldOverrideUrlLoading returns false.
     */
    private var clientListener: DefaultWebClientListener? = null

    // The loading view is shown unless the url carries aeloading=1
    private fun controlLoadingVisible(url: String?): Boolean {
        return 0 == parseParams(url, "aeloading")
    }

    /**
     * Order matters here, and the other two constructors repeat it: the web view must be looked up
     * before initSettings. initSettings configures it through safe calls and would otherwise skip
     * all settings and clients.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.base_webview_ui, this)
        aeSuperWebView = findViewById<AEWebViewContainer>(R.id.aeSuperContainer)?.getWebView()
        findViewById<NetErrorView>(R.id.aeSuperNetError).setOnRefreshClickListener(WebViewReloadClickListener(this))
        initSettings()
        aeSuperObserver = NetworkStatusListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.base_webview_ui, this)
        aeSuperWebView = findViewById<AEWebViewContainer>(R.id.aeSuperContainer)?.getWebView()
        findViewById<NetErrorView>(R.id.aeSuperNetError).setOnRefreshClickListener(WebViewReloadClickListener(this))
        initSettings()
        aeSuperObserver = NetworkStatusListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.base_webview_ui, this)
        aeSuperWebView = findViewById<AEWebViewContainer>(R.id.aeSuperContainer)?.getWebView()
        findViewById<NetErrorView>(R.id.aeSuperNetError).setOnRefreshClickListener(WebViewReloadClickListener(this))
        initSettings()
        aeSuperObserver = NetworkStatusListener(this)
    }

    override fun loadUrl(url: String?) {
        aeSuperWebView?.loadUrl(url)
    }

    /**
     * A null url is dropped here instead of being passed on.
     */
    override fun loadUrl(url: String?, header: HashMap<String, String>?) {
        if (url != null) {
            aeSuperWebView?.loadUrl(url, header)
        }
    }

    override fun canGoBack(): Boolean {
        return aeSuperWebView?.canGoBack() ?: false
    }

    override fun goBack() {
        aeSuperWebView?.goBack()
    }

    override fun reload() {
        aeSuperWebView?.reload()
    }

    override fun getUrl(): String? {
        return aeSuperWebView?.url
    }

    override fun onAttachedToWindow() {
        // Pairs with onDetachedFromWindow, so the observer only receives network changes while the
        // view is attached.
        NetMonitor.getInstance().addObserver(aeSuperObserver)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        NetMonitor.getInstance().removeObserver(aeSuperObserver)
        super.onDetachedFromWindow()
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        clientListener?.onReceivedTitle(view, title)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return clientListener?.shouldOverrideUrlLoading(view, url) ?: false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Example: for a url whose query has aeloading=1, parseParams returns 1, so the loading
        // view is not made visible. Any other value, or no such parameter, shows it.
        if (controlLoadingVisible(url)) {
            superVisibleView(findViewById<View>(R.id.aeSuperLoading))
        }
        superVisibleView(findViewById<AEWebViewContainer>(R.id.aeSuperContainer))
        // Hides the error view and heart-back left from a failed load, so a reload shows the page
        // container again.
        superGoneView(findViewById<ProgressBar>(R.id.aeSuperProgressBar), findViewById<NetErrorView>(R.id.aeSuperNetError), findViewById<ImageView>(R.id.aeSuperHeatBack))
        clientListener?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        superGoneView(findViewById<View>(R.id.aeSuperLoading), findViewById<ProgressBar>(R.id.aeSuperProgressBar))
        clientListener?.onPageFinished(view, url)
        // The heartbeat countdown starts only after the views are hidden and the custom listener
        // has run.
        aeSuperWebView?.checkHeatBeat()
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        clientListener?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedError(view: WebView?, code: Int?, msg: String?) {
        // Mirrors onPageStarted: the error view and heart-back take the place of the page
        // container, loading view and progress bar.
        superVisibleView(findViewById<NetErrorView>(R.id.aeSuperNetError), findViewById<ImageView>(R.id.aeSuperHeatBack))
        superGoneView(findViewById<AEWebViewContainer>(R.id.aeSuperContainer), findViewById<View>(R.id.aeSuperLoading), findViewById<ProgressBar>(R.id.aeSuperProgressBar))
        clientListener?.onReceivedError(view, code, msg)
    }


    fun setCustomClientListener(clientListener: DefaultWebClientListener) {
        this.clientListener = clientListener
    }

    /**
     * Returns 1 only when the query value for key is exactly "1". A null or empty url, a missing
     * key, any other value such as "true", or an exception from reading the query (opaque URIs
     * raise one) all give 0.
     */
    private fun parseParams(url: String?, key: String): Int {
        if (!TextUtils.isEmpty(url)) {
            val uri = Uri.parse(url)
            if (uri != null) {
                val localUrl: String? = try {
                    uri.getQueryParameter(key)
                } catch (e: Exception) {
                    null
                }
                if (localUrl != null && "1" == localUrl) {
                    return 1
                }
            }
        }
        return 0
    }

    private fun superGoneView(vararg contansViews: View) {
        contansViews.forEach {
            it.visibility = View.GONE
        }
    }

    private fun superVisibleView(vararg contansViews: View) {
        contansViews.forEach {
            it.visibility = View.VISIBLE
        }
    }

    override fun getWebView(): AESuperWebview? {
        return aeSuperWebView
    }

    fun getHeatBack(): ImageView? {
        return findViewById<ImageView?>(R.id.aeSuperHeatBack)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        val webSetting = aeSuperWebView?.settings
        webSetting?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = true
            domStorageEnabled = true
            javaScriptEnabled = true
            builtInZoomControls = false

            // mediaPlaybackRequiresUserGesture exists only from API 17, and turning it off lets
            // media start without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mediaPlaybackRequiresUserGesture = false
            }
        }

        // Removes these named JavaScript interfaces so the page cannot reach them.
        aeSuperWebView?.removeJavascriptInterface("accessibility");
        aeSuperWebView?.removeJavascriptInterface("searchBoxJavaBridge_");
        aeSuperWebView?.removeJavascriptInterface("accessibilityTraversal");

        // Both clients are given this view, which implements the AEWebClientListener callbacks
        // above.
        aeSuperWebView?.webChromeClient = InnerWebChromeClient(this)
        aeSuperWebView?.webViewClient = InnerWebViewClient(this)
        // Runs from every constructor, and registers the monitor with the application context
        // instead of this view's context.
        NetMonitor.getInstance().register(context.applicationContext);
    }
}
