package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep
import f.f.e.k_2

@Keep
data class LoginResult(
    val setcookie: List<Setcookie>?,
    val studentList: StudentList?,
    val token: String?,
    val extra: k_2?
)
