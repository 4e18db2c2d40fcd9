/*
 * An OkHttp interceptor that merges a shared set of device and app parameters into POST and GET
 * requests before passing them down the chain. The parameter map lives in the companion object and
 * is filled each time an instance is constructed. POST form bodies are rebuilt with the extra
 * fields, and other POST bodies are parsed as JSON and extended. GET requests get the parameters
 * added to the query string, and requests with any other method pass through unchanged.
 */
package com.cyvonex.appengine.network

import android.os.Build
import app.config2.AppConfig
import app.util.DeviceUtils2
import com.cyvonex.appengine.network.config.NetConfig
import com.cyvonex.appengine.utils.ApplicationHelper
import com.cyvonex.appengine.utils.ScreenUtils
import com.cyvonex.appengine.utils.SharePreUtil
import hyper.bridge.WebBridgeUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder

/**
 * 附带公共信息的拦截器
 */
class ComInterceptor : Interceptor {
    companion object {
        /**
         * One map is shared by every instance, and each construction writes the same keys again.
         * The map therefore holds whatever the most recently built instance read.
         */
        var commonParams: HashMap<String, String> = hashMapOf()
    }

    init {
        //1.uid -->设备唯一标识
        val androidId = DeviceUtils2.getUid(ApplicationHelper.getAppContext())
        commonParams["uid"] = androidId
        //2.app-->app名
        commonParams["app"] = AppConfig.getConfig().app
        //3.vn-->版本名称
        commonParams["vn"] = DeviceUtils2.getVersionName(ApplicationHelper.getAppContext()).toString()
        //4.vc-->版本号
        commonParams["vc"] = VcUtils.getVcValue().toString()
        //5.os-->操作系统（a）
        commonParams["os"] = "a"
        //6.ovn-->操作系统版本名称
        commonParams["ovn"] = "Android " + Build.VERSION.RELEASE
        //7.ovc-->操作系统版本号
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString()
        //8.mod-->机型
        commonParams["mod"] = DeviceUtils2.getModel()
        //9.man:整机厂商
        val deviceBrand = DeviceUtils2.getBrand()
        commonParams["man"] = deviceBrand
        //10.dis：分辨率
        commonParams["dis"] = ScreenUtils.getScreenHeight(ApplicationHelper.getAppContext()).toString() + "_" + ScreenUtils.getScreenWidth(ApplicationHelper.getAppContext())
        //11.den密度
        commonParams["den"] = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "density", "3")
        //12.net:网络环境
        commonParams["net"] = WebBridgeUtils.getNetworkType(ApplicationHelper.getAppContext())
        //13.apn运营商名称
        commonParams["apn"] = WebBridgeUtils.getOperatorName(ApplicationHelper.getAppContext())
        //14.aid包名
        commonParams["aid"] = AppConfig.getConfig().package_name
        //加入NetConfig中配置的公共参数
        val sCommonParams = NetConfig.sCommonParams
        // These entries are copied after the built-in keys, so a config entry named "os" would
        // replace the value "a".
        if (sCommonParams != null) {
            val iterator = sCommonParams.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val key = next.key
                val value = next.value
                commonParams[key] = value
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(rebuildRequest(request))
    }

    @Throws(IOException::class)
    private fun rebuildRequest(request: Request): Request {
        val requestBuild: Request
        val method = request.method
        requestBuild = when (method) {
            "POST" -> rebuildPostRequest(request)
            "GET" -> rebuildGetRequest(request)
            else -> request
        }
        return requestBuild
    }

    private fun rebuildPostRequest(request: Request): Request {
        var requestBody: RequestBody? = request.body
        // The form fields are copied one by one, and then each common parameter is added as
        // another field. FormBody.Builder.add appends, so a field the caller already sent under
        // the same name ends up duplicated, not replaced.
        if (requestBody is FormBody) {
            val formBody = requestBody
            val formBuilder = FormBody.Builder()
            for (i in 0 until formBody.size) {
                formBuilder.add(formBody.name(i), formBody.value(i))
            }
            //添加公共参数
            if (!commonParams.isEmpty()) {
                val keys = commonParams.keys
                for (key: String in keys) {
                    val value = commonParams[key]
                    value?.let { formBuilder.add(key, value) }
                }
            }
            requestBody = formBuilder.build()
        } else {
            // Any failure while reading or parsing is caught. The request then goes on with its
            // original body but still receives the headers set below.
            try {
                val json: JSONObject
                // A body with zero length starts an empty object. A null body reaches
                // getParamContent, which returns an empty string that JSONObject cannot parse, so
                // the catch branch runs.
                json = if (requestBody != null && requestBody.contentLength() == 0L) {
                    JSONObject()
                } else {
                    JSONObject(getParamContent(requestBody))
                }
                // 添加公共参数
                if (!commonParams.isEmpty()) {
                    val iterator: Iterator<String> = commonParams.keys.iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        // JSONObject.put replaces existing keys, so here common parameters
                        // override same-named fields from the caller, unlike the form branch.
                        json.put(key, commonParams[key])
                    }
                }
                // The rebuilt body keeps the caller's content type, even though the Content-Type
                // header below is set to JSON.
                requestBody = RequestBody.create(requestBody?.contentType(), json.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // header() replaces any value the caller set under these names. The same three headers are
        // applied to form posts as well as JSON posts.
        return request.newBuilder()
                .header("User-Agent", AppConfig.getConfig().app)
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Accept-Language", "zh-Hans-CN;q=1")
                .method(request.method, requestBody)
                .build()
    }

    @Throws(IOException::class)
    private fun getParamContent(body: RequestBody?): String {
        // The body is written into an in-memory buffer and decoded as UTF-8; a null body gives an
        // empty string.
        val requestBuffer = Buffer()
        body?.writeTo(requestBuffer)
        return requestBuffer.readUtf8()
    }

    private fun rebuildGetRequest(request: Request): Request {
        val url = request.url.toString()
        //公共url url+共享参数
        //判断是否已有请求参数，根据请求参数选择合适的连接符
        val index = url.indexOf("?")
        val requestUrlBuilder = StringBuilder()
        requestUrlBuilder.append(url)
        if (commonParams.size > 0) {
            // Each pair is prefixed with "&", so "/a" becomes "/a?&uid=X&os=a"; values are
            // URL encoded before being appended.
            if (index == -1) { //无参，添加参数
                requestUrlBuilder.append("?")
            }
            val keys = commonParams.keys
            for (key: String in keys) {
                // Only the values are URL encoded; the keys are added as they are. The order of
                // the pairs follows the HashMap's iteration order.
                requestUrlBuilder.append("&").append(key).append("=").append(URLEncoder.encode(commonParams[key].toString(), "UTF-8"))
            }
        }
        // addHeader appends rather than replaces, so a GET request that already carries these
        // headers ends up with two values for each.
        return request.newBuilder()
                .url(requestUrlBuilder.toString())
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                .build()
    }
}
