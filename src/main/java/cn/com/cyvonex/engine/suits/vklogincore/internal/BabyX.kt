/*
 * Carries one child's profile as strings, each of which may be null; lifeCycle repeats the field
 * of the same name on Baby.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class BabyX(
    val avatar: String?,
    val avatarUrl: String?,
    val courseTypeName: String?,
    val englishName: String?,
    val id: String?,
    val lifeCycle: String?,
    val courseTypeImg: String?,
    val chineseName: String?,
    val gender: String?
)
