/*
 * Keeps an activity's hybrid web view and native navigation bar in step with page loads and
 * JavaScript bridge events. bind wires the web view, bar and activity together and routes back,
 * close and finish events to goBack, finishActivity and removeWebViewAndFinish. On each page
 * start, query flags read from the URL set screen orientation, bar visibility, status bar, the
 * back and close buttons and a share button. Bridge callbacks restyle or hide the bar, switch back
 * handling over to the page, or close the container. The view fields start null and every use is
 * null-safe, so calls made before bind leave the views untouched.
 */
package app.webview.nav

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import routing.core.impl.base.Router
import app.webview.client.DefaultWebClientListener
import app.hybrid.engine.HybridEngine
import app.hybrid.jsbridge.JsMessageFactory
import app.hybrid.jsbridge.NavigationBarStyle
import app.webview.statusbar.StatusBarUtils
import com.cyvonex.appengine.R
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean
import com.cyvonex.appengine.vkwebkit.interfaces.AESubViewListener
import com.cyvonex.appengine.vkwebkit.interfaces.AEUiPresentView
import com.cyvonex.appengine.vkwebkit.webview.AEHybridWebview
import com.cyvonex.appengine.vkwebkit.wiget.BaseNavBar
import com.cyvonex.libs.hyper.webview.HyperWebView
import unnamed.parseHexColor

class WebContainerPresenter : DefaultWebClientListener(), AESubViewListener {

    internal var webView: AEHybridWebview? = null
    internal var navBar: BaseNavBar? = null
    private var activity: AppCompatActivity? = null
    private var presentView: AEUiPresentView? = null

    /**
     * When true, back presses are passed to the page as a JS message instead of walking web
     * history; only onJsBackContainer changes it.
     */
    private var backContainer = false

    fun bind(webView: AEHybridWebview, baseNavbar: BaseNavBar, activity: AppCompatActivity) {
        this.webView = webView
        this.activity = activity
        navBar = baseNavbar
        // The cast throws ClassCastException if the activity does not implement AEUiPresentView.
        presentView = activity as AEUiPresentView
        this.webView?.setCustomClientListener(this)
        navBar?.setOnBackClickListener { goBack() }
        navBar?.setOnCloseClickListener { finishActivity() }
        this.webView?.getWebView()?.addSuperLisener(this)
        // This click finishes the activity directly and does not detach the web view first.
        this.webView?.getHeatBack()?.setOnClickListener { activity.finish() }
        this.webView?.getWebView()?.setFinishListener(object : HyperWebView.FinishListener {
            override fun onBack() {
                goBack()
            }

            override fun onFinish() {
                removeWebViewAndFinish()
            }
        })
    }

    fun onReady() {
    }

    fun loadUrlWithReferer(url: String?, referer: String?) {
        // A non-empty referer is sent in an "aereferer" header; a null or empty referer loads the
        // URL with no extra headers.
        if (!TextUtils.isEmpty(referer)) {
            val extraHeaders = HashMap<String, String>()
            extraHeaders["aereferer"] = referer?.let {
                it
            } ?: ""
            webView?.loadUrl(url, extraHeaders)
        } else {
            webView?.loadUrl(url)
        }
    }

    fun onKeyBack(keyCode: Int): Boolean {
        // Only KEYCODE_BACK is consumed, and it returns true even when goBack ends up finishing
        // the activity.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            true
        } else false
    }

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        // Every flag is read again on each page start, so a page whose URL lacks a flag puts that
        // control back to its default, e.g. no "aeshare" hides the right container.
        updateScreenOrientation(url)
        updateNavBarVisibility(url)
        applyStatusBar(url)
        updateBackVisibility(url)
        updateCloseVisibility(url)
        setupShareButton(url)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // A null or empty title hides the title view rather than showing blank text.
        if (TextUtils.isEmpty(title)) navBar?.setTitleVisibility(View.GONE) else {
            navBar?.setTitleVisibility(View.VISIBLE)
            navBar?.setTitle(title)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {
            // The scheme falls back to "exampleparent" when the engine instance or its
            // customUserAgent is null.
            var hybridScheme = HybridEngine.getInstance()?.customUserAgent
            if (hybridScheme == null) hybridScheme = "exampleparent"
            if (url.startsWith("exampleapp://") || url.startsWith("$hybridScheme://") || url.startsWith("https") || url.startsWith(
                    "http"
                )
            ) {
                Router.getInstance().build(url).navigation(if (view != null) view.context else null)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onJsControlerNagitionBarStyle(style: NavigationBarStyle) {
        applyBarStyle(style)
    }

    override fun onJsControlerNavigitionBarVisible(visible: Boolean) {
        navBar?.setNavigitionBarVisible(if (visible) View.VISIBLE else View.GONE)
    }

    override fun onJsBackContainer(back: Boolean) {
        backContainer = back
    }

    override fun onJsHeartBackVisible() {
        // runOnUiThread makes the reveal run on the main thread, whichever thread delivers this
        // callback.
        activity?.runOnUiThread(HeatBackRevealRunnable(this))
        VKAELogger.log(VKAEBean().apply {
            event_id = "log"
            message = "aeHeartBeatKill"
        }, 16)
    }

    override fun onJsFinshContainer() {
        finishActivity()
    }

    internal fun goBack() {
        // Without backContainer, history goes back one step, or the container closes when there is
        // none; with it, the page receives a JS message and decides what back means.
        if (!backContainer) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                removeWebViewAndFinish()
            }
        } else {
            val message = JsMessageFactory.callJsMessage()
            webView?.getWebView()?.invokeJsMethod(message)
        }
    }

    internal fun finishActivity() {
        activity?.finish()
    }

    internal fun removeWebViewAndFinish() {
        // The web view is detached from its parent before the activity finishes.
        val parent = webView?.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        finishActivity()
    }

    private fun applyStatusBar(url: String?) {
        val aestb = getQueryFlag(url, "aestb")
        // Only "aestb=1" gives a translucent, transparent status bar with light styling; any other
        // value or no flag applies the theme's status bar.
        if (aestb == 1) {
            StatusBarUtils.setStatusBarTranslucent(activity, aestb == 1)
            StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
            StatusBarUtils.setLightStatusBar(activity, true)
        } else {
            StatusBarUtils.applyThemeStatusBar(activity)
        }
    }

    private fun updateBackVisibility(url: String?) {
        if (url == null) return
        // The flag is inverted: "aeback=1" hides the back button, anything else shows it; a null
        // URL leaves the current visibility as it is.
        navBar?.setBackVisibility(if (getQueryFlag(url, "aeback") == 0) View.VISIBLE else View.GONE)
    }

    private fun updateCloseVisibility(url: String?) {
        if (url == null) return
        navBar?.setCloseVisibility(if (getQueryFlag(url, "aeclose") == 0) View.VISIBLE else View.GONE)
    }

    private fun updateNavBarVisibility(url: String?) {
        val alpha = getQueryFlag(url, "aenb")
        // "aenb=1" hides the whole navigation bar; otherwise it is shown.
        navBar?.visibility = if (alpha == 1) View.GONE else View.VISIBLE
    }

    private fun updateScreenOrientation(url: String?) {
        val sco = getQueryFlag(url, "aesco")
        // "aesco=1" passes true to controlScreenOrientation; anything else passes false.
        presentView?.controlScreenOrientation(sco == 1)
    }

    private fun setupShareButton(url: String?) {
        // A new share ImageView is created on every page start that carries "aeshare=1".
        if (getQueryFlag(url, "aeshare") == 1) {
            val image = ImageView(activity)
            image.setImageResource(R.drawable.icon_share)
            val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            navBar?.setViewToRightContainer(image, lp)
            navBar?.setRightContainerVisibility(View.VISIBLE)
        } else {
            navBar?.setRightContainerVisibility(View.GONE)
        }
    }

    // Returns 1 when the URL's query parameter [key] equals "1", otherwise 0.
    private fun getQueryFlag(url: String?, key: String?): Int {
        var param: String? = null
        if (!TextUtils.isEmpty(url)) {
            val u = Uri.parse(url)
            if (u != null) {
                try {
                    param = u.getQueryParameter(key)
                } catch (ignored: Exception) {
                }
                if (param != null && "1" == param) return 1
            }
        }
        return 0
    }

    private fun applyBarStyle(style: NavigationBarStyle?) {
        if (style != null) {
            // The background changes only when the style's color string parses to a non-null
            // color.
            val backGroundColor = style.backgroundColor?.parseHexColor() ?: null
            if (backGroundColor != null) navBar?.setBarBackgroundColor(backGroundColor)

            val textColor = style.textColor?.parseHexColor() ?: Color.WHITE
            // A parsed color equal to Color.WHITE is handled like a missing one and leaves the
            // current title color unchanged.
            if (textColor != Color.WHITE) navBar?.setTitleTextColor(textColor)

            val textSize = style.textSize
            // The text size is applied on every call, with no check on its value.
            navBar?.setTitleTextSize(textSize)

            val text = style.text
            // The title is replaced only by non-empty text; null or empty text keeps the current
            // title.
            if (text != "" && text != null && text.isNotEmpty()) navBar?.setTitle(text)
        }
    }
}
