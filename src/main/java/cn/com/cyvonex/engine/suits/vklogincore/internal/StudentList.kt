/*
 * Groups the child entries under one parent; either part may be null.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class StudentList(
    val babys: List<Baby>?,
    val parent: Parent?
)
