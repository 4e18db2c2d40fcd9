/*
 * Gathers device and app details once at construction and adds them to every outgoing OkHttp
 * request as URL query parameters, not as HTTP headers. The map is filled in init and read on each
 * intercept call. Because the map is public and mutable, changes made to it later apply to
 * subsequent requests.
 */
package app.login.net

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings

import app.config2.AppConfig

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(context: Context) : Interceptor {
    val headers = hashMapOf<String, String>()

    init {
        headers["uid"] = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        headers["mod"] = Build.MODEL
        headers[""] = Build.MANUFACTURER
        headers[""] = getAppVersionName(context) //版本
        headers["app"] = AppConfig.getConfig()?.app_name_en ?: ""  //app名称
        headers[""] = ""
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originHttpUrl = request.url//获取request的originalHttpUrl实例
        val builder = originHttpUrl.newBuilder()//获取originalHttpUrl的创建者builder
        headers.forEach {
            // addQueryParameter appends, so a name already in the URL gets a second value instead
            // of being replaced.
            builder.addQueryParameter(it.key, it.value)
        }
        val httpUrl = builder.build()//根据创建者builder，创建携带完整参数的HttpUrl

        return chain.proceed(request.newBuilder().url(httpUrl).build())//包装新的请求HttpUrl
    }

    private fun getAppVersionName(context: Context): String { //版本号
        val info: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        // A failed package lookup or a null versionName yields "0.0".
        return info?.versionName ?: "0.0"
    }

    private fun getAppVersionCode(context: Context): Number {    //内部版本号
        val info: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        // longVersionCode needs API 28 or newer; older devices read the int versionCode. Either
        // path gives -1 when the lookup failed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info?.longVersionCode ?: -1
        else info?.versionCode ?: -1
    }
}
