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
import org.robolectric.shadows.ShadowToast
import routing.core.impl.base.Router
import java.io.File

/**
 * Starts the app as a user would: the Application, then the launcher activity, following each
 * activity the app starts. Properties (mvn test -Dtest=LaunchApp -Dlaunch.X=...):
 * route (a route or deep link opened through the app's router once it is up), uri (a VIEW intent),
 * deny (answer permission requests with "deny"), type (id=text,... typed before the clicks),
 * click (ids, in order), bridge (bridge URLs, separated by white space, handed to the shown WebView's client as
 * its page would send them; the script each makes the WebView evaluate is printed), png, qualifiers.
 * Its name keeps it out of the suite.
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
        }
    }

    private fun prop(name: String) = System.getProperty("launch.$name")?.takeIf { it.isNotBlank() }
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val current: Activity? get() = stack.lastOrNull()?.get()
    private val answered = mutableListOf<Any>()

    @Test
    fun launch() {
        RuntimeEnvironment.setQualifiers(prop("qualifiers") ?: "w360dp-h640dp-xhdpi")
        val intent = prop("uri")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no MAIN/LAUNCHER activity")
        println("== launching $intent (application ${app.javaClass.name})")
        start(intent)
        prop("route")?.let {
            println("== route $it")
            Router.getInstance().build(it).navigation(current ?: app)
            follow()
        }
        loadPage()
        prop("bridge")?.trim()?.split(Regex("\\s+"))?.forEach { url ->
            val web = webView() ?: error("no WebView is showing")
            val before = shadowOf(web).lastEvaluatedJavascript
            println("== bridge $url")
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
            follow()
            val script = shadowOf(web).lastEvaluatedJavascript
            println("js: ${if (script !== before) script else "(no script)"}")
            dump("after bridge call")
        }
        prop("type")?.split(',')?.map { it.split('=', limit = 2) }?.forEach { (name, text) ->
            (find(name) as EditText).setText(text)
            idle()
            dump("after typing into $name")
        }
        prop("click")?.split(',')?.map { it.trim() }?.forEach { name ->
            find(name).performClick()
            follow()
            dump("after click on $name")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        screenshot(current ?: error("no activity is showing"), File(prop("png") ?: "target/screenshots/launch.png"))
    }

    private fun find(name: String): View {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return current?.findViewById(id) ?: error("no view with id $name on ${current?.javaClass?.simpleName}")
    }

    private fun start(intent: Intent) {
        if (intent.component == null) {
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: error("no activity handles $intent")
            intent.component = ComponentName(info.packageName, info.name)
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack += Robolectric.buildActivity(cls, intent).setup()
        follow()
        dump("after start of ${cls.simpleName}")
    }

    /** Answers permission requests, then starts each activity the app asked for, in turn. */
    private fun follow() {
        repeat(10) {
            idle()
            // a finished activity is destroyed, as the system does
            stack.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); stack -= it }
            val activity = current ?: return
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && answered.none { it === request }) {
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
            val next = stack.firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity } ?: shadowOf(app).nextStartedActivity ?: return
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
