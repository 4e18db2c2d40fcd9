package app.webview.statusbar

import android.content.Context
import android.os.Build
import app.util.DeviceUtils2

/**
 * The device and app facts the hybrid engine puts into the WebView's user agent (from DeviceUtils2).
 */
object DeviceInfo {
    fun getDeviceModel(): String = DeviceUtils2.getModel()

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getAppVersion(context: Context): String = DeviceUtils2.getVersionName(context)

    fun getAppName(context: Context): String = DeviceUtils2.getAppLabel(context)
}
