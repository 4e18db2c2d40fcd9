package app.webview.statusbar

import android.content.Context
import android.os.Build

/**
 * The device and app facts the hybrid engine puts into the WebView's user agent (the version: DeviceUtils2).
 */
object DeviceInfo {
    fun getDeviceModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
