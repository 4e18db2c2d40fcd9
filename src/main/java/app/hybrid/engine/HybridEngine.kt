/*
 * Sets up the hybrid web layer once at startup. It initialises HyperEngine and MileLia, installs
 * the allow-all guard and pass-through interceptor, and sets the user agent. It enables WebView
 * debugging and registers the two native modules for JavaScript calls. Callers should use
 * withUserAgent before init2, because init2 reads customUserAgent once when it sets the agent.
 */
package app.hybrid.engine

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import app.webview.statusbar.DeviceInfo
import cn.com.cyvonex.libs.milelia.MileLia
import com.cyvonex.appengine.vkwebkit.function.AEContainerKitHybrid
import com.cyvonex.appengine.vkwebkit.function.AERoomKitHybrid
import com.cyvonex.libs.hyper.HyperEngine

class HybridEngine {
    /**
     * Appended as-is to the built device user agent. Null counts as empty.
     */
    var customUserAgent: String? = ""

    /**
     * A null context returns at once with nothing set up. Any context that is not an Application
     * fails the cast below with ClassCastException.
     */
    fun init2(context: Context?, debug: Boolean): HybridEngine {
        if (context == null)
            return this

        /**
         * init the Hyper
         */
        HyperEngine.init(context as Application, debug)

        /**
         * add a guard that allows every url
         */
        HyperEngine.register(AlwaysAllowGuard)

        /**
         * init the MileLia
         */
        MileLia.getInstance().init(context, null, NoopSpeedMonitor)
        // The same flag drives Hyper, MileLia and WebView remote debugging.
        MileLia.getInstance().setDebugMode(debug)

        /**
         * set custom userAgent for webview
         */
        HyperEngine.setUserAgent(buildUserAgent(context) + customUserAgent.orEmpty())

        // WebView.setWebContentsDebuggingEnabled exists only from API 19, so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(debug)//Chrome DEBUG
        }
        /**
         * 设置拦截器
         */
        HyperEngine.setDefaultUrlInterceptor(PassThroughUrlInterceptor)

        /**
         * 注册原生模块，用于JS交互
         */
        HyperEngine.registerModule(AEContainerKitHybrid::class.java)
        // Only the modules registered here can be reached from JavaScript through Hyper.
        HyperEngine.registerModule(AERoomKitHybrid::class.java)


        return this
    }

    /**
     * Has no effect on the agent already set if init2 has already run.
     */
    fun withUserAgent(userAgent: String?): HybridEngine {
        customUserAgent = userAgent
        return this
    }

    private fun buildUserAgent(context: Context): String {
        // The string starts with a space, so it can follow whatever text it is joined to.
        val ua = " devicemodel/" + DeviceInfo.getDeviceModel() +
                " osversion/" + DeviceInfo.getOsVersion() +
                " os/Android appversion/" + DeviceInfo.getAppVersion(context) +
                " aeversion/0.0.1 appname/" + DeviceInfo.getAppName(context)

        return ua
    }

    companion object {
        @Volatile private var instance: HybridEngine? = null
        fun getInstance(): HybridEngine? {
            if (instance == null)
                synchronized(HybridEngine::class.java) {
                    if (instance == null)
                        instance = HybridEngine()
                }
            return instance
        }
    }
}
