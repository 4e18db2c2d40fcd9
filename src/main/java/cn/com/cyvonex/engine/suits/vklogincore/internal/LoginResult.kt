/*
 * Bundles a login response: cookies, the student list, a token, and extra JSON left untyped as a
 * Gson JsonObject.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class LoginResult(
    val setcookie: List<Setcookie>?,
    val studentList: StudentList?,
    val token: String?,
    val extra: JsonObject?
)
