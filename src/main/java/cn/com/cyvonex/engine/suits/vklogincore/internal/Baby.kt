/*
 * Holds one child entry: its details, a lifeCycle string and a list of cookies.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class Baby(
    val baby: BabyX?,
    val lifeCycle: String?,
    val setCookies: List<Setcookie>?
)
