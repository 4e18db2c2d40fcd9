/*
 * Hosts a hybrid web page as an ARouter route. The router fills `url` and `referer`, and
 * `initView` hands the web view, the navigation bar and this activity to a `WebContainerPresenter`
 * before asking it to load the page. The error view's refresh button reloads through the activity.
 * Pause and resume push state messages into the page's JavaScript, and the presenter gets the
 * first chance at key presses. Every presenter call is null-safe, so a missing presenter silently
 * does nothing.
 */
package com.cyvonex.appengine.vkwebkit.webview

import android.content.pm.ActivityInfo
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.appengine.R
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean
import com.cyvonex.appengine.vkwebkit.base.BaseActivity
import com.cyvonex.appengine.vkwebkit.interfaces.AEUiPresentView
import com.cyvonex.appengine.vkwebkit.wiget.BaseNavBar
import com.cyvonex.appengine.vkwebkit.wiget.NetErrorView
import app.hybrid.jsbridge.JsMessageFactory
import app.webview.nav.ActivityReloadClickListener
import app.webview.nav.WebContainerPresenter
import kotlin.jvm.JvmField

/**
 *Description web activity
 */
@Route(path= "/webview/controller")
class AEWebviewActivity : BaseActivity<WebContainerPresenter>(), AEUiPresentView{

    @JvmField
    @Autowired(name = "url")
    var url: String? = ""
    @JvmField
    @Autowired(name = "aereferer")
    var referer: String? = ""
    /**
     * Each access looks the view up again instead of caching it, so these work only after the
     * layout has been set.
     */
    private val aeWebView get() = findViewById<AEHybridWebview>(R.id.aeWebView)
    private val aeNavigationBar get() = findViewById<BaseNavBar>(R.id.aeNavigationBar)
    private val aeSuperNetError get() = findViewById<NetErrorView>(R.id.aeSuperNetError)

    private fun loadUrl(){
        presenter?.loadUrlWithReferer(url, referer)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_webview
    }

    override fun initView() {
        // Binding has to come before `loadUrl`, so the presenter already holds the web view it
        // will load into.
        presenter?.bind(aeWebView, aeNavigationBar, this)
        loadUrl()
        aeSuperNetError.setOnRefreshClickListener(ActivityReloadClickListener(this))
        // Logs the navigation decision with the requested url in `str1`.
        VKAEBean().also { bean ->
            bean.event_id = "log"
            bean.message = "aeDecideNavigation"
            bean.str1 = url
            VKAELogger.log(bean, 16)
        }
    }

    override fun controlScreenOrientation(isLandscape: Boolean) {
        // Sensor landscape allows either landscape direction, while the other case locks the
        // screen to upright portrait.
        this.requestedOrientation = if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onReady()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When a presenter exists, its answer is returned whether true or false and the default
        // handling is skipped. Without one, the key goes to the default handling.
        return presenter?.onKeyBack(keyCode) ?: super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Two state messages are sent in this order. Nothing is sent if the wrapper or its inner
        // web view is missing.
        aeWebView?.getWebView()?.invokeJsMethod(JsMessageFactory.applicationStateMessage(2))
        aeWebView?.getWebView()?.invokeJsMethod(JsMessageFactory.applicationStateMessage(4))
    }

    override fun onResume() {
        super.onResume()
        // Resume sends the other two state messages, again in a fixed order.
        aeWebView?.getWebView()?.invokeJsMethod(JsMessageFactory.applicationStateMessage(1))
        aeWebView?.getWebView()?.invokeJsMethod(JsMessageFactory.applicationStateMessage(3))
    }

    override fun createPresenter(): WebContainerPresenter {
        return WebContainerPresenter()
    }
}
