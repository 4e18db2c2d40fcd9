/*
 * Pairs a URL with the cookie string stored for it, and equality and hash cover both values.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
data class CookieInfo(
    val url: String,
    val cookie: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CookieInfo) return false

        if (url != other.url) return false
        if (cookie != other.cookie) return false

        return true
    }

    /**
     * Computes 31 * hash(url) + hash(cookie), consistent with equals.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + cookie.hashCode()
        return result
    }

    override fun toString(): String {
        return "CookieInfo(url=$url, cookie=$cookie)"
    }
}
