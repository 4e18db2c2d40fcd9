/*
 * Keeps one process-wide cookie helper that writes queued cookies into the platform CookieManager.
 * Callers queue pairs with addCookie and target URLs with addUrl, which both chain. syncCookies
 * then writes every pair to every URL and flushes. The queued maps and lists are never emptied, so
 * each later sync re-applies everything queued so far. clearCookies only wipes the CookieManager
 * store.
 */
package app.hybrid.cookie

import android.os.Build
import android.webkit.CookieManager

class CookieHelper {


    private val cookieManager: CookieManager = CookieManager.getInstance()
    /**
     * Keyed map, so adding an existing key replaces its earlier value.
     */
    private val cookies: HashMap<String?, String?>
    private val urls: MutableList<String?>

    fun syncCookies() {
        if (cookies != null) {
            var cookiesStr = ""
            val entry = cookies.iterator()
            while (entry.hasNext()) {
                val next = entry.next()
                // Each entry is sent on its own as "key=value;". For example, two cookies and
                // three URLs make six setCookie calls.
                cookiesStr = next.key + "=" + next.value + ";"
                val it = urls?.iterator()
                while (it != null && it.hasNext()) {
                    cookieManager.setCookie(it.next(), cookiesStr)
                }
            }
            // Persists the written cookies to storage instead of leaving them only in memory.
            cookieManager.flush()
        }
    }

    fun clearCookies() {
        // On API levels below 21 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies {
            }
            cookieManager.removeAllCookies {
            }
            cookieManager.flush()
        }
    }

    fun addCookie(key: String?, value: String?): CookieHelper {
        // Pairs with a null key or value are dropped silently.
        if (key != null && value != null) {
            cookies.put(key, value)
        }
        return this
    }

    fun addUrl(urls: String): CookieHelper {
        this.urls.add(urls)
        return this
    }

    fun getCookie(url: String): String? {
        // Gives an empty string instead of null when the URL has no cookies.
        return cookieManager?.getCookie(url) ?: ""
    }

    init {
        cookies = HashMap()
        urls = ArrayList()
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build one
         * instance.
         */
        private val instanceLazy = lazy { CookieHelper() }
        fun getInstance(): CookieHelper {
            return instanceLazy.value
        }
    }
}
