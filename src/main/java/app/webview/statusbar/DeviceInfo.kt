package app.webview.statusbar

import android.content.Context
import android.os.Build

/**
 * The device and app facts the hybrid engine puts into the WebView's user agent.
 */
object DeviceInfo {
    fun getDeviceModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
