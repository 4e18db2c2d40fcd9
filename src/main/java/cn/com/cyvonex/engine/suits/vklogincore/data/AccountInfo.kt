/*
 * Holds a signed-in account's id and token plus mutable session data: decoded extras, cookies, a
 * list of babies and the selected baby id. Equality and hash use only id and token, so changing
 * the mutable fields leaves them unchanged.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter

@Keep
data class AccountInfo(
    val id: String?,
    val token: String
) {

    /**
     * Gson reads this field through Deserializer, which asks AccountManager for a decoder, so it
     * stays null when none is registered.
     */
    @JsonAdapter(Deserializer::class)
    var extras: Any? = null
    var cookies: List<CookieInfo>? = null
    var babys: MutableList<BabyInfo?>? = null
    /**
     * 当前选中的宝贝Id
     */
    var currentBabyId = ""

    override fun toString(): String {
        return "AccountInfo(id='$id', token='$token', cookies=$cookies, babys=$babys, currentBabyId='$currentBabyId')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfo) return false

        if (id != other.id) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + token.hashCode()
        return result
    }
}
