/*
 * Writes a payInfo cookie holding a JSON version marker into the WebView CookieManager for the H5
 * pay host. injectPayCookie picks the target URL, which is either the configured cookieUrl or a
 * fixed URL for the PayConfig environment. It then builds the JSON value, derives the cookie
 * domain from the host, and passes the assembled cookie string to CookieManager. It reads
 * PayManager.payConfig, so PayManager.init must assign that first, and it does.
 */
package app.pay

import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager

import cn.com.cyvonex.engine.pay.PayConfig

import org.json.JSONObject

class PayCookieInjector {

    companion object {
        // cookie 中存储版本信息的key
        const val COOKIE_KEY_PAY_INFO = "payInfo"

        fun injectPayCookie() {
            // A null or empty cookieUrl falls back to the environment URL. A null payConfig throws
            // NullPointerException at the first !!.
            val url = if (TextUtils.isEmpty(PayManager.payConfig!!.cookieUrl)) {
                when (PayManager.payConfig!!.env) {
                    PayConfig.Env.ONLINE -> onlineUrl
                    PayConfig.Env.PRE -> preUrl
                    PayConfig.Env.STAGE -> stageUrl
                }


            } else PayManager.payConfig!!.cookieUrl!!

            val value = buildVersionInfo()

            // When no domain can be extracted, the cookie is still written, with an empty Domain
            // attribute.
            val doMain = extractDomain(url) ?: ""
            val cookie = buildCookieString(COOKIE_KEY_PAY_INFO, value, doMain)
            setCookie2(url, cookie)
        }

        /**
         * 稳定环境下的H5页面域名
         */
        private const val stageUrl = "https://stage-mobile.pay-qa.example"

        /**
         * 线上环境下的H5页面域名
         */
        private const val onlineUrl = "https://mobile.pay.example"

        /**
         * 预发布环境下的H5页面域名
         */
        private const val preUrl = "https://pre-mobile.pay.example"

        /**
         * 获取版本信息的json
         */
        private fun buildVersionInfo(): String {
            // Produces {"version":"1.0.0"}, which is appended to the cookie as is, quotes and
            // braces included.
            val jsonObject = JSONObject()
            jsonObject.putOpt("version", "1.0.0")
            return jsonObject.toString()
        }

        private fun setCookie2(url: String, cookieValue: String) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(url, cookieValue)
        }

        private fun buildCookieString(cookie: String, value: String, domain: String) =
            StringBuilder(cookie)
                .append("=")
                .append(value)
                .append(";")
                .append("Domain=")
                .append(domain)
                .append(";")
                .append("Max-Age=")
                .append(31449600.toString())
                .append(";")
                .append("Path=")
                .append("/")
                .append(";")
                .toString()

        private fun extractDomain(url: String): String? {
            return try {
                val host = Uri.parse(url).host ?: return null
                host.substring(host.indexOf("."))
            } catch (e: Exception) {
                null
            }
        }
    }


}
