package com.cyvonex.dinotv

import app.util.Encryptor
import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.live.pending.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import com.example.preload.PreloadServer
import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import routing.core.impl.base.Router
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import java.io.File
import java.net.URLDecoder
import java.time.Duration

/**
 * Starts the app as a user would: the Application, then the launcher activity, following each
 * activity and service the app starts. Its options (mvn test -Dtest=LaunchApp -Dlaunch.X=...) are
 * README's "Start the app". Its name keeps it out of the suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LaunchApp.App::class)
class LaunchApp {
    /** The app; with launch.data, what the last start kept there is its data again before it starts, as on a phone. */
    class App : DinoTVApplication() {
        override fun onCreate() {
            prop("data")?.let { File(it) }?.takeIf { it.isDirectory }
                ?.copyRecursively(dataDir, overwrite = true)
            super.onCreate()
        }
    }

    companion object {
        private fun prop(name: String) = System.getProperty("launch.$name")?.takeIf { it.isNotBlank() }

        /** The servers the app asks at its start (the Application's onCreate) come up first. */
        @BeforeClass
        @JvmStatic
        fun startServers() {
            PreloadServer.start()
            com.example.apm.ApmServer.start()
            // the overlay permission (drawing over other apps) is answered like the others
            ShadowSettings.setCanDrawOverlays(prop("deny") == null)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val current: Activity? get() = stack.lastOrNull()?.get()
    private val answered = mutableListOf<Any>()
    private val pending = mutableListOf<Intent>()
    private val callers = mutableMapOf<Activity, Pair<Activity, Intent>>()
    private val services = mutableListOf<Any>()
    /** The last script each WebView was seen asked to evaluate (printed or, at its page's load, taken as it is). */
    private val scripts = mutableMapOf<WebView, String?>()
    /** The toasts shown so far, counted as printed. */
    private var toastsSeen = 0

    @Test
    fun launch() {
        // the account server keeps its accounts and codes from one start to the next
        if (System.getProperty("account.server.state") == null) System.setProperty("account.server.state", "target/account-server.json")
        // the app's background work (RxJava's io threads) runs off the main thread, as on a phone
        com.example.account.AccountServer.start()
        // other apps on the phone, e.g. com.tencent.mm (WeChat)
        prop("installed")?.split(',')?.forEach {
            shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = it.trim() })
        }
        RuntimeEnvironment.setQualifiers(prop("qualifiers") ?: "w360dp-h640dp-xhdpi")
        com.example.playback.PlaybackServer.start()
        com.example.iscp.IscpServer.start()
        com.example.room.RoomFileServer.start()
        // the manifest's providers, which Robolectric does not create as a phone does (okdownload takes the app there)
        org.robolectric.Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider::class.java)
        // the phone's microphone hears a tone at its real pace (Robolectric's hands out silence as fast as it is read)
        org.robolectric.shadows.ShadowAudioRecord.setSource(object : org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size / 2) {
                    val s = (8000 * Math.sin(i / 10.0)).toInt()
                    data[offset + 2 * i] = s.toByte()
                    data[offset + 2 * i + 1] = (s shr 8).toByte()
                }
                Thread.sleep(size / 32L) // 16 kHz 16-bit mono: 32 bytes a millisecond
                return size
            }
        })
        // remote config values, as the config server would push them: namespace/key=value,...
        prop("config")?.split(',')?.map { it.split('/', '=') }?.forEach { (ns, key, value) ->
            com.taobao.orange.OrangeConfig.getInstance().updateConfigs(ns, mapOf(key to value))
        }
        // a device has an Android ID (Robolectric's has none)
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no MAIN/LAUNCHER activity")
        prop("account")?.let {
            println("== signed in as account $it")
            AccountManager.setAccountInfo(AccountInfo(it, "token-$it"))
        }
        println("== launching $intent (application ${app.javaClass.superclass.name})")
        start(intent)
        prop("route")?.let {
            println("== route $it")
            Router.getInstance().build(it).navigation(current ?: app)
            settle()
            dump("after the route settled")
        }
        loadPage()
        prop("bridge")?.trim()?.split(Regex("\\s+"))?.forEach { url ->
            val web = webView() ?: error("no WebView is showing")
            val before = shadowOf(web).lastEvaluatedJavascript
            scripts[web] = before
            println("== bridge $url")
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
            // the answer, then those that come later (downloads, players), printed as they come
            follow()
            printScripts(web)
            settle(web)
            if (scripts[web] === before) println("js: (no script)")
            dump("after bridge call")
        }
        // events a Flutter page sends (name?key=value&...), sent from the Flutter page showing, as its page would
        prop("event")?.trim()?.split(Regex("\\s+"))?.forEach { event ->
            check(current is BoostFlutterActivity) { "no Flutter page is showing" }
            val name = event.substringBefore('?')
            val args = event.substringAfter('?', "").split('&').filter { it.isNotEmpty() }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            println("== flutter event $name $args")
            FlutterBoostPlugin.singleton().dispatchEvent(name, HashMap(args))
            settle()
            dump("after the event $name")
        }
        prop("type")?.split(',')?.map { it.split('=', limit = 2) }?.forEach { (name, text) ->
            (find(name) as EditText).setText(text)
            idle()
            dump("after typing into $name")
        }
        prop("click")?.split(',')?.map { it.trim() }?.forEach { name ->
            if ('=' in name) { // id=text: typed on the screen showing then
                val (id, text) = name.split('=', limit = 2)
                (find(id) as EditText).setText(text)
                idle()
                return@forEach
            }
            tap(name)
            settle()
            dump("after click on $name")
        }
        // ---- captcha part: -Dlaunch.gt3=ready,answer|wrong|close|error=<code> plays the check page of the GT3WaitDialog
        // under way (no page runs here): ready puts the page in place of the waiting screen; answer is the page's right
        // answer to its challenge (validate = MD5 hex of it, seccode = validate + "|jordan"), wrong a wrong one; close
        // and error end it ----
        prop("gt3")?.split(',')?.map { it.trim() }?.forEach { step ->
            val dialog = ShadowDialog.getLatestDialog() as? GT3WaitDialog ?: error("no captcha check is under way")
            // a check that ended (a wrong answer's retry refused, a close) has no page left to play
            val page = dialog.webView?.let { shadowOf(it).getJavascriptInterface("JSInterface") } as? GT3WaitDialog.WaitJsBridge
                ?: run { println("gt3: no captcha check is showing: the check page's $step is not played"); return@forEach }
            when {
                step == "ready" -> page.gtReady()
                step == "answer" || step == "wrong" -> {
                    val v = Encryptor.md5Hex(if (step == "answer") dialog.challenge else "wrong")
                    page.gtCallBack("1", """{"geetest_challenge":"${dialog.challenge}","geetest_validate":"$v","geetest_seccode":"$v|jordan"}""", "")
                }
                step == "close" -> page.gtClose()
                step.startsWith("error=") -> page.gt3Error("""{"error_code":"${step.substringAfter('=')}","user_error":"network"}""")
                else -> error("unknown check page step $step")
            }
            settle()
            dump("after the check page's $step")
            println("gt3: GT3WaitDialog ${if (dialog.isShowing) "showing" else "not showing"}, page ${dialog.webView?.url}")
        }
        val png = File(prop("png") ?: "target/screenshots/launch.png")
        (dialog() as? GT3WaitDialog)?.window?.decorView?.let {
            screenshot(it, File(png.absoluteFile.parentFile, "gt3-dialog.png"), " of the GT3WaitDialog")
        }
        // ---- end of the captcha part ----
        printToasts()
        // the last screen may have closed itself (a room left with quitRoom)
        current?.let { screenshot(it.window.decorView, png) } ?: println("== no activity is showing")
        prop("data")?.let { dir -> // the user leaves the app (its screen pauses and stops), the phone keeps its data
            stack.lastOrNull()?.pause()?.stop()
            idle()
            Thread.sleep(300)
            File(dir).deleteRecursively()
            app.dataDir.copyRecursively(File(dir))
            println("== the app's data kept in $dir")
        }
    }

    /** The view with this id, on the dialog on top if one shows, else on the screen. */
    private fun findOrNull(name: String): View? {
        // the app's ids, then the platform's (an AlertDialog's button1, button2)
        val id = app.resources.getIdentifier(name, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(name, "id", "android").takeIf { it != 0 } ?: return null
        return dialog()?.findViewById(id) ?: current?.findViewById(id)
    }

    /** The image showing this drawable in a window over the screens (an overlay such as the event viewer's bubble). */
    private fun overlayImage(name: String): View? {
        val id = app.resources.getIdentifier(name, "drawable", app.packageName).takeIf { it != 0 } ?: return null
        val state = app.getDrawable(id)?.constantState
        val screens = stack.map { it.get().window.decorView } + listOfNotNull(dialog()?.window?.decorView)
        fun image(v: View): View? = when {
            !v.isShown -> null
            v is ImageView && v.drawable?.constantState === state -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { image(v.getChildAt(it)) }
            else -> null
        }
        val windows = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }
        return windows.filter { it !in screens }.asReversed().firstNotNullOfOrNull { image(it) }
    }

    private fun find(name: String) = findOrNull(name) ?: error("no view with id $name on ${current?.javaClass?.simpleName}")

    /**
     * Taps as a finger does: a touch (down, up) at the view with this id, or else at this text where it
     * shows (a link inside a text, a row of a list), sent from its window's root: a disabled view
     * takes it and does nothing, a text that is not clickable passes it to the row around it.
     */
    private fun tap(name: String) {
        var v = findOrNull(name) ?: overlayImage(name)
        var x: Float? = null
        var y: Float? = null
        if (v == null) {
            val texts = shownTextViews(dialog()?.window?.decorView ?: current?.window?.decorView ?: error("no activity is showing"))
                .filter { name in it.text.toString() }
            val t = texts.firstOrNull { it.text.toString() == name } ?: texts.firstOrNull()
                ?: error("no view with id or text $name on ${current?.javaClass?.simpleName}")
            val layout = t.layout
            if (layout != null) { // the middle of the text's first character's line
                val at = t.text.toString().indexOf(name) + name.length / 2
                val line = layout.getLineForOffset(at)
                x = layout.getPrimaryHorizontal(at) + t.totalPaddingLeft - t.scrollX
                y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + t.totalPaddingTop - t.scrollY
            }
            v = t
        }
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val down = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + (x ?: v.width / 2f), at[1] + (y ?: v.height / 2f), 0)
            v.rootView.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    private fun start(intent: Intent, caller: Activity? = null) {
        if (intent.component == null) {
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: error("no activity handles $intent")
            intent.component = ComponentName(info.packageName, info.name)
        }
        // an activity-alias starts its target
        val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.targetActivity
        val cls = Class.forName(target ?: intent.component!!.className).asSubclass(Activity::class.java)
        // a screen the manifest holds in landscape (or portrait) turns the phone
        when (app.packageManager.getActivityInfo(ComponentName(app, cls), 0).screenOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> "+land"
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> "+port"
            else -> null
        }?.let { RuntimeEnvironment.setQualifiers(it) }
        stack += Robolectric.buildActivity(cls, intent).setup()
        caller?.let { callers[stack.last().get()] = it to intent }
        follow()
        dump("after start of ${cls.simpleName}")
    }

    /** Answers permission requests, then starts each activity the app asked for, in turn. */
    private fun follow() {
        // a finished activity is destroyed, as the system does, before what it posted runs
        fun destroyFinished() = stack.filter { it.get().isFinishing }.forEach {
            // what it started before finishing still starts
            shadowOf(it.get()).nextStartedActivity?.let { started -> pending += started }
            // what it set as its result goes back to the screen that started it (for a result)
            callers.remove(it.get())?.let { (caller, request) ->
                if (caller in stack.map { c -> c.get() }) runCatching {
                    shadowOf(caller).receiveResult(request, shadowOf(it.get()).resultCode, shadowOf(it.get()).resultIntent)
                }
            }
            it.pause().stop().destroy(); stack -= it
        }
        repeat(10) {
            destroyFinished()
            idle()
            destroyFinished()
            val activity = current
            val request = activity?.let { shadowOf(it).lastRequestedPermission }
            if (activity != null && request != null && answered.none { it === request }) {
                answered += request
                val deny = prop("deny") != null
                if (!deny) shadowOf(app).grantPermissions(*request.requestedPermissions)
                println("== permissions ${request.requestedPermissions.joinToString()}: ${if (deny) "denied" else "allowed"}")
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) {
                        if (deny) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
                    })
                idle()
            }
            // services the app started run (their overlays show over the screens)
            generateSequence { shadowOf(app).nextStartedService }.forEach { service ->
                val cls = Class.forName(service.component!!.className).asSubclass(Service::class.java)
                services += Robolectric.buildService(cls, service).create().startCommand(0, services.size + 1)
                println("== service ${cls.simpleName} started")
            }
            val caller = if (pending.isEmpty()) current else null
            val next = pending.removeFirstOrNull() ?: stack.firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity } ?: shadowOf(app).nextStartedActivity ?: return
            // an implicit intent nothing answers, or another app's screen (a named component not on the phone)
            if (app.packageManager.resolveActivity(next, 0) == null) {
                val extras = next.extras?.let { e -> e.keySet().joinToString(", ", " extras {", "}") { "$it=${e.get(it).let { v -> (v as? Array<*>)?.contentToString() ?: v }}" } } ?: ""
                println("== the app asked for $next$extras, which nothing here handles")
                return
            }
            start(next, caller)
        }
    }

    private fun webView(v: View? = current?.window?.decorView): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** Robolectric runs no page: a successful load of the shown WebView's URL is played to its clients. */
    private fun loadPage() {
        val web = webView() ?: return
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        web.loadUrl(web.url ?: return)
        idle()
        scripts[web] = shadowOf(web).lastEvaluatedJavascript
        dump("after the page loaded (${web.url}, user agent: ${web.settings.userAgentString})")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Follows for 3 s more: replies from the servers and the player arrive on the main looper later;
     * the app's clock moves on with the wait. The scripts the showing WebView (or the watched one, a bridge
     * call's) is asked to evaluate meanwhile are printed, and a new toast.
     */
    private fun settle(watched: WebView? = null) {
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            follow()
            printScripts(watched ?: webView())
        }
        printToasts()
    }

    /** The script the WebView (the one showing, or one a bridge call went to) was last asked to evaluate, if it is new. */
    private fun printScripts(web: WebView?) {
        if (web == null) return
        shadowOf(web).lastEvaluatedJavascript.takeIf { it !== scripts[web] }?.let { println("js: $it"); scripts[web] = it }
    }

    /** The latest toast, if one showed since the last look (a toast of the app's own view shows that view's texts). */
    private fun printToasts() {
        if (ShadowToast.shownToastCount() == toastsSeen) return
        toastsSeen = ShadowToast.shownToastCount()
        println("toast: ${ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view).joinToString(" ")}")
    }

    private fun texts(v: View?): List<CharSequence> = when (v) {
        is TextView -> listOf(v.text)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun dump(title: String) {
        val activity = current ?: return
        println("-- visible texts $title (${activity.javaClass.simpleName}):")
        fun print(root: View) = shownTextViews(root).filter { it.text.isNotEmpty() }.forEach { v ->
            val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            println("  ${v.javaClass.simpleName}${id ?: ""}: ${v.text}")
        }
        print(activity.window.decorView)
        dialog()?.let { println("  (dialog)"); print(it.window!!.decorView) }
    }

    /** The text views shown under this root, in drawing order. */
    private fun shownTextViews(v: View): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTextViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(root: View, out: File, what: String = "") {
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        out.absoluteFile.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot$what ${bmp.width}x${bmp.height}: ${out.absolutePath}")
    }
}
