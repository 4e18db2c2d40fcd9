package com.cyvonex.dinotv

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.live.pending.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import com.example.preload.PreloadServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import routing.core.impl.base.Router
import java.io.File

/**
 * Starts the app as a user would: the Application, then the launcher activity, following each
 * activity the app starts. Properties (mvn test -Dtest=LaunchApp -Dlaunch.X=...):
 * account (an account id: start signed in, as a finished login leaves the account store),
 * route (a route or deep link opened through the app's router once it is up), uri (a VIEW intent),
 * deny (answer permission requests with "deny"), type (id=text,... typed before the clicks),
 * click (ids, in order; an id=text item types on the screen showing then), installed (packages on
 * the phone besides the app), bridge (bridge URLs, separated by white space, handed to the shown WebView's
 * client as its page would send them; the script each makes the WebView evaluate is printed), png,
 * qualifiers. Its name keeps it out of the suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    companion object {
        /** The servers the app asks at its start (the Application's onCreate) come up first. */
        @BeforeClass
        @JvmStatic
        fun startServers() {
            PreloadServer.start()
            com.example.apm.ApmServer.start()
        }
    }

    private fun prop(name: String) = System.getProperty("launch.$name")?.takeIf { it.isNotBlank() }
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val current: Activity? get() = stack.lastOrNull()?.get()
    private val answered = mutableListOf<Any>()
    private val pending = mutableListOf<Intent>()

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
        // remote config values, as the config server would push them: namespace/key=value,...
        prop("config")?.split(',')?.map { it.split('/', '=') }?.forEach { (ns, key, value) ->
            com.taobao.orange.OrangeConfig.getInstance().updateConfigs(ns, mapOf(key to value))
        }
        // a device has an Android ID (Robolectric's has none)
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val intent = prop("uri")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no MAIN/LAUNCHER activity")
        prop("account")?.let {
            println("== signed in as account $it")
            AccountManager.setAccountInfo(AccountInfo(it, "token-$it"))
        }
        println("== launching $intent (application ${app.javaClass.name})")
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
            println("== bridge $url")
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
            // answers that come later (downloads, players) are printed as they come, for 3 s
            var last = before
            repeat(30) {
                if (it > 0) Thread.sleep(100).also { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
                follow()
                shadowOf(web).lastEvaluatedJavascript.takeIf { s -> s !== last }?.let { s -> println("js: $s"); last = s }
            }
            if (last === before) println("js: (no script)")
            dump("after bridge call")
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
            find(name).performClick()
            settle()
            dump("after click on $name")
        }
        // ---- captcha part: -Dlaunch.gt3=ready,answer|wrong|close|error=<code> plays the check page of the GT3Dialog
        // under way (no page runs here): ready shows the dialog; answer is the page's right answer to its challenge
        // (validate = MD5 hex of it, seccode = validate + "|jordan"), wrong a wrong one; close and error end it ----
        prop("gt3")?.split(',')?.map { it.trim() }?.forEach { step ->
            val dialog = com.geetest.gt3unbindsdk.GT3GeetestUtils.getDialog() ?: error("no captcha check is under way")
            val page = shadowOf(dialog.webView).getJavascriptInterface("JSInterface") as com.geetest.gt3unbindsdk.GT3Dialog.JsBridge
            fun md5(s: String) = java.security.MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
            val v = md5(if (step == "answer") dialog.challenge else "wrong")
            when {
                step == "ready" -> page.gtReady()
                step == "answer" || step == "wrong" -> page.gtCallBack("1",
                    """{"geetest_challenge":"${dialog.challenge}","geetest_validate":"$v","geetest_seccode":"$v|jordan"}""", "")
                step == "close" -> page.gtClose()
                step.startsWith("error=") -> page.gt3Error("""{"error_code":"${step.substringAfter('=')}"}""")
                else -> error("unknown check page step $step")
            }
            settle()
            dump("after the check page's $step")
            println("gt3: GT3Dialog ${if (dialog.isShowing) "showing" else "not showing"}, page ${dialog.fullUrl}")
        }
        com.geetest.gt3unbindsdk.GT3GeetestUtils.getDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { v ->
            val png = File(File(prop("png") ?: "target/screenshots/launch.png").absoluteFile.parentFile, "gt3-dialog.png")
            val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
            png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot of the GT3Dialog ${bmp.width}x${bmp.height}: $png")
        }
        // ---- end of the captcha part ----
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        // the last screen may have closed itself (a room left with quitRoom)
        current?.let { screenshot(it, File(prop("png") ?: "target/screenshots/launch.png")) } ?: println("== no activity is showing")
    }

    private fun find(name: String): View {
        // the app's ids, then the platform's (an AlertDialog's button1, button2)
        val id = app.resources.getIdentifier(name, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(name, "id", "android")
        return current?.findViewById(id) ?: dialog()?.findViewById(id) ?: error("no view with id $name on ${current?.javaClass?.simpleName}")
    }

    private fun start(intent: Intent) {
        if (intent.component == null) {
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: error("no activity handles $intent")
            intent.component = ComponentName(info.packageName, info.name)
        }
        // an activity-alias starts its target
        val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.targetActivity
        val cls = Class.forName(target ?: intent.component!!.className).asSubclass(Activity::class.java)
        stack += Robolectric.buildActivity(cls, intent).setup()
        follow()
        dump("after start of ${cls.simpleName}")
    }

    /** Answers permission requests, then starts each activity the app asked for, in turn. */
    private fun follow() {
        // a finished activity is destroyed, as the system does, before what it posted runs
        fun destroyFinished() = stack.filter { it.get().isFinishing }.forEach {
            // what it started before finishing still starts
            shadowOf(it.get()).nextStartedActivity?.let { started -> pending += started }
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
            val next = pending.removeFirstOrNull() ?: stack.firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity } ?: shadowOf(app).nextStartedActivity ?: return
            if (next.component == null && app.packageManager.resolveActivity(next, 0) == null) {
                println("== the app asked for $next, which nothing here handles")
                return
            }
            start(next)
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
        dump("after the page loaded (${web.url}, user agent: ${web.settings.userAgentString})")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Follows for 3 s more: replies from the servers and the player arrive on the main looper later. */
    private fun settle() = repeat(30) { Thread.sleep(100); follow() }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun dump(title: String) {
        val activity = current ?: return
        println("-- visible texts $title (${activity.javaClass.simpleName}):")
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) {
                val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                println("  ${v.javaClass.simpleName}${id ?: ""}: ${v.text}")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        dialog()?.let { println("  (dialog)"); walk(it.window!!.decorView) }
    }

    private fun screenshot(activity: Activity, out: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        out.absoluteFile.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${bmp.width}x${bmp.height}: ${out.absolutePath}")
    }
}
