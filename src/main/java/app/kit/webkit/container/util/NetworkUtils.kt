package app.kit.webkit.container.util

import android.content.Context
import com.cyvonex.appengine.vkwebkit.networkobserver.Type
import network.monitor.NetworkUtils2

/**
 * The network type as the page knows it: -1 unknown, 1 Wi-Fi, 2 to 5 the mobile generations, 0 other.
 */
object NetworkUtils {
    fun getNetworkType(context: Context): Int = when (NetworkUtils2.getNetworkType(context)) {
        Type.UNKNOWN -> -1
        Type.WIFI -> 1
        Type.MOBILE2G -> 2
        Type.MOBILE3G -> 3
        Type.MOBILE4G -> 4
        Type.MOBILE5G -> 5
        else -> 0
    }
}
