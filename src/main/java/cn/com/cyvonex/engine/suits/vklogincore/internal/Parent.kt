/*
 * Identifies the parent by a single id string, which may be null.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class Parent(
    val id: String?
)
