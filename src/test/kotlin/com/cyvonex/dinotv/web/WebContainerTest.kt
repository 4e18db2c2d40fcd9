package com.cyvonex.dinotv.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebViewClient
import android.widget.TextView
import app.hybrid.engine.HybridEngine
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.module_controller.service.AECommonService
import com.cyvonex.appengine.vkwebkit.networkobserver.NetMonitor
import com.cyvonex.appengine.vkwebkit.webview.AESuperWebview
import com.cyvonex.appengine.vkwebkit.webview.AEWebviewActivity
import com.cyvonex.dinotv.R
import com.cyvonex.libs.hyper.HyperEngine
import com.cyvonex.libs.hyper.webview.Guard
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import routing.core.impl.base.Router

/** A room service the page adds by name; it answers each callNative to the page. */
class EchoService : AECommonService {
    /**
     * Set by bindController; until then invokeServiceWithMethod answers nothing.
     */
    private var controller: AEControllerInterface? = null
    override fun bindController(controller: AEControllerInterface?) { this.controller = controller }
    override fun serviceNames() = setOf("callNative")
    override fun release() {}
    override fun invokeServiceWithMethod(method: String?, params: Map<String, String>?, callback: AECommonCallback?) {
        // The answer's method is the call's type plus "Callback" on module AERoomKit, with all
        // params as its data; e.g. type=ping gives pingCallback. The params map must not be null.
        controller?.serviceCallback("AERoomKit", params!!["type"] + "Callback", JSONObject(params), null)
    }
}

@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the route through the app's router and starts the screen it asks for. */
    private fun open(route: String): ActivityController<AEWebviewActivity> {
        Router.getInstance().build(route).navigation(app)
        idle()
        // Takes the recorded start off the shadow's queue, so each open reads the start that its
        // own navigation made.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(AEWebviewActivity::class.java.name, intent.component!!.className)
        // setup takes the screen through create, start and resume, so it shows and has loaded its
        // URL before the test acts.
        return Robolectric.buildActivity(AEWebviewActivity::class.java, intent).setup()
    }

    private fun web(a: AEWebviewActivity) = a.findViewById<AESuperWebview>(R.id.baseWebView)

    private fun js(web: AESuperWebview): String? = shadowOf(web).lastEvaluatedJavascript

    /** What the page does: it navigates to a bridge URL; the answer is the script evaluated next. */
    private fun call(web: AESuperWebview, url: String): String? {
        val before = js(web)
        // True means the container handled the bridge URL itself instead of loading it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url))
        idle()
        // Compares by identity, so a new script with the same text still counts as an answer; null
        // means nothing new was evaluated.
        return js(web).takeIf { it !== before }
    }

    /** Waits, on the real clock the heartbeat runs on, until the condition holds. */
    private fun waitFor(seconds: Int, condition: () -> Boolean): Boolean {
        // Polls every 50 ms, 20 times a second; e.g. seconds = 20 gives 400 polls, about 20 s of
        // real time plus the time spent idling.
        repeat(seconds * 20) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun startPage(web: AESuperWebview, url: String) {
        // Only the start of the load is played; the tests call onPageFinished themselves where
        // they need it.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        idle()
    }

    @Test
    fun routeOpensThePageWithItsTitleBarAndAppState() {
        val page = "https://page.example/a?aeback=1&aeshare=1&aesco=1"
        // aereferer belongs to the route, not the page: the loaded URL below has no aereferer, and
        // the value goes out as an HTTP header instead.
        val screen = open("/webview/controller?url=" + Uri.encode(page) + "&aereferer=home")
        val a = screen.get()
        val web = web(a)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertEquals("home", shadowOf(web).lastAdditionalHttpHeaders["aereferer"])
        assertTrue(web.settings.userAgentString.endsWith(" aeversion/0.0.1 appname/DinoTV"))

        // The title bar assertions below hold once the page has started and sent its title.
        startPage(web, page)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Page A")
        assertEquals("Page A", a.findViewById<TextView>(R.id.mTitleText).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_back).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_close).visibility)
        assertEquals(1, a.findViewById<android.view.ViewGroup>(R.id.title_bar_right_container).childCount)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.requestedOrientation)

        // Pausing tells the page state 4 in an applicationstate message, and resuming tells it
        // state 3.
        screen.pause()
        assertTrue(js(web)!!.contains("""{\"method\":\"applicationstate\",\"module\":\"aewebcontainer\",\"data\":{\"state\":4}}"""))
        screen.resume()
        assertTrue(js(web)!!.contains("""{\"state\":3}"""))

        a.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun httpRouteOpensTheScreenWhoseBackWalksTheHistoryThenCloses() {
        val a = open("https://page.example/x?_tbc=h").get()
        val web = web(a)
        // An http route opens with aenb=1 appended to the URL the container loads.
        assertEquals("https://page.example/x?_tbc=h&aenb=1", shadowOf(web).lastLoadedUrl)
        startPage(web, shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, a.findViewById<View>(R.id.aeNavigationBar).visibility)

        // links in the page go through the router: a web link and an app link each open their screen
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://page.example/next"))
        // The next screen is read from the activity's own starts, since the link is opened from
        // the page screen.
        assertEquals("https://page.example/next", shadowOf(a).nextStartedActivity.getStringExtra("url"))
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "exampleapp://webview/controller?url=https%3A%2F%2Fpage.example%2Fapp"))
        assertEquals("https://page.example/app", shadowOf(a).nextStartedActivity.getStringExtra("url"))

        // a failed load shows the net-error view, whose refresh reloads the page
        shadowOf(web).webViewClient.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://page.example/x")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.aeSuperNetError).visibility)
        a.findViewById<View>(R.id.refresh).performClick()
        // Refresh reloads the WebView once; the next page start then hides the error view.
        assertEquals(1, shadowOf(web).reloadInvocations)
        startPage(web, shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, a.findViewById<View>(R.id.aeSuperNetError).visibility)

        shadowOf(web).setCanGoBack(true)
        // With history, the back key walks it and is consumed without finishing; with none,
        // ll_back closes the screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(a.isFinishing)
        shadowOf(web).setCanGoBack(false)
        a.findViewById<View>(R.id.ll_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun barColorFromThePageColoursTheStatusBarAndIsAnswered() {
        val a = open("/webview/controller?url=" + Uri.encode("https://page.example/b")).get()
        // The fragment "7" is the call's id: the answer echoes it as responseId inside a
        // VKAppBridge.receiveFromNative call, and ff0000 becomes Color.RED on the status bar.
        val answer = call(web(a), "hyper://aewebcontainer/barcolor?backgroundColor=ff0000&textStyle=dark#7")!!
        assertTrue(answer, answer.startsWith("javascript:VKAppBridge.receiveFromNative('"))
        assertTrue(answer, answer.contains("""{\"responseId\":\"7\",\"responseData\":{\"code\":200,\"message\":\"OK\"}}"""))
        assertEquals(Color.RED, a.window.statusBarColor)
    }

    @Test
    fun thePageStylesAndHidesTheTitleBar() {
        val a = open("/webview/controller?url=" + Uri.encode("https://page.example/b")).get()
        call(web(a), "hyper://aewebcontainer/navigationbarstyle?backgroundColor=2d7ff9&textSize=18&textColor=000000&text=Hello#8")
        assertEquals("Hello", a.findViewById<TextView>(R.id.mTitleText).text.toString())
        assertEquals(Color.parseColor("#2d7ff9"), (a.findViewById<View>(R.id.login_title_bar_layout).background as ColorDrawable).color)
        // switcher=0 hides the navigation bar.
        call(web(a), "hyper://aewebcontainer/navigationbarstatus?switcher=0#9")
        assertEquals(View.GONE, a.findViewById<View>(R.id.aeNavigationBar).visibility)
    }

    @Test
    fun thePageAsksTheNetTypeAndShowsAToast() {
        val web = web(open("/webview/controller?url=" + Uri.encode("https://page.example/b")).get())
        // The net type answer carries the netstatus method.
        assertTrue(call(web, "hyper://aewebcontainer/nettype#10")!!.contains("""\"method\":\"netstatus\""""))
        call(web, "hyper://aewebcontainer/toast?msg=saved&time=0#11")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServiceThePageAddsAnswersItsRoomKitCalls() {
        val web = web(open("/webview/controller?url=" + Uri.encode("https://page.example/b")).get())
        // Adding a service gets no script back; the service added is the EchoService above.
        assertEquals(null, call(web, "hyper://aewebcontainer/addservicebyname?serviceName=" + EchoService::class.java.name + "#12"))
        // A call to module AERoomKit reaches the added service, which answers through the
        // controller as pingCallback with the call's content.
        val room = call(web, "hyper://AERoomKit/callNative?type=ping&content=42#13")!!
        assertTrue(room, room.contains("""\"method\":\"pingCallback\",\"module\":\"AERoomKit\""""))
        assertTrue(room, room.contains("""\"content\":\"42\""""))
    }

    @Test
    fun aRouteFromThePageOpensItsScreen() {
        val a = open("/webview/controller?url=" + Uri.encode("https://page.example/b")).get()
        // The route is encoded once more as a whole, so its own encoded url parameter comes
        // through intact.
        call(web(a), "hyper://aewebcontainer/aerouter?route=" + Uri.encode("/webview/controller?url=https%3A%2F%2Fpage.example%2Fc") + "#14")
        assertEquals("https://page.example/c", shadowOf(a).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun theNetworkStateGoesToThePage() {
        val web = web(open("/webview/controller?url=" + Uri.encode("https://page.example/n")).get())
        val before = js(web)
        // The broadcast goes straight to the monitor; the page gets a netstatus message without
        // asking for it.
        NetMonitor.getInstance().onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(js(web) !== before && js(web)!!.contains("""\"method\":\"netstatus\",\"module\":\"aewebcontainer\""""))
    }

    @Test
    fun unknownModulesMethodsBadParametersAndARefusingGuardGetNoAnswer() {
        val a = open("/webview/controller?url=" + Uri.encode("https://page.example/g")).get()
        val web = web(a)
        // An unknown module and an unknown method both leave no new script.
        assertEquals(null, call(web, "hyper://nosuchmodule/barcolor#1"))
        assertEquals(null, call(web, "hyper://aewebcontainer/nosuchmethod#2"))

        // "x" is no number: the back flag reads -1, so back is not handed to the page
        call(web, "hyper://aewebcontainer/back?disable=x#3")
        shadowOf(web).setCanGoBack(true)
        a.findViewById<View>(R.id.ll_back).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        // With disable=1, ll_back no longer walks the history: goBackInvocations stays 1 and the
        // page is sent a callJs message instead.
        call(web, "hyper://aewebcontainer/back?disable=1#4")
        a.findViewById<View>(R.id.ll_back).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(js(web)!!.contains("""\"method\":\"callJs\",\"module\":\"aewebcontainer\""""))

        // A guard that refuses the page's own URL makes an otherwise valid bridge call go
        // unanswered.
        HyperEngine.register(Guard { url -> url != shadowOf(web).lastLoadedUrl })
        assertEquals(null, call(web, "hyper://aewebcontainer/barcolor?backgroundColor=ff0000#5"))
        // After the engine's init2 the same call is answered again, which the assertion below
        // requires.
        HybridEngine.getInstance()!!.init2(app, false)
        assertNotNull(call(web, "hyper://aewebcontainer/barcolor?backgroundColor=ff0000#6"))
    }

    @Test
    fun aPageThatStopsBeatingGetsTheHeartbeatBackButton() {
        val a = open("/webview/controller?url=" + Uri.encode("https://page.example/h?aenb=1")).get()
        val web = web(a)
        startPage(web, "https://page.example/h?aenb=1")
        shadowOf(web).webViewClient.onPageFinished(web, "https://page.example/h?aenb=1")
        // 5 s after the last beat the page is asked whether it is ready; with no reply 1 s later, the
        // heartbeat back button shows (the bar being hidden)
        assertTrue(waitFor(20) { js(web)?.contains("is_load_ready") == true })
        // Right after the page is asked whether it is ready, the button is still hidden; only the
        // missing reply shows it.
        assertEquals(View.GONE, a.findViewById<View>(R.id.aeSuperHeatBack).visibility)
        assertTrue(waitFor(10) { a.findViewById<View>(R.id.aeSuperHeatBack).visibility == View.VISIBLE })
        // The heartbeat back button closes the screen.
        a.findViewById<View>(R.id.aeSuperHeatBack).performClick()
        assertTrue(a.isFinishing)
    }
}
