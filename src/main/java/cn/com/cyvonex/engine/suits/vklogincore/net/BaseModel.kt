/*
 * Holds a response's code, desc and data; isOK is true only for code 0 or 200.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import androidx.annotation.Keep

@Keep
class BaseModel<T>(
        var code: Int?,
        var desc: String?,
        var data: T?
) {
    fun isOK(): Boolean = when {
        code != null && code == 0 -> true
        code == 200 -> true
        else -> false
    }
}
