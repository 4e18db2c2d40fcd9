/*
 * Describes one child profile under an account: a required id plus optional name, avatar, grade,
 * gender and cookie fields set after construction. Equality and hash rest on id alone, so two
 * instances with the same id but different names compare equal.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
data class BabyInfo(
    /**
     * id
     */
    val id: String,
) {
    /**
     * lifeCycle
     */
    var lifeCycle: String? = null


    /**
     * 头像
     */
    var avatar: String? = null


    /**
     * 昵称
     */
    var englishName: String? = null


    var cookies:List<CookieInfo>?=null

    /**
     * 年级名称
     */
    var courseTypeName: String? = null

    /**
     * 年纪图片
     */
    var courseTypeImg: String? = null

    /**
     * 中文名
     */
    var chineseName: String? = null
    /**
     *性别
     */
    var gender: String?=null

    /**
     * Prints every field, including cookies, unlike equals, which checks id only.
     */
    override fun toString(): String {
        return "BabyInfo(id='$id', lifeCycle=$lifeCycle, avatar=$avatar, englishName=$englishName, cookies=$cookies, courseTypeName=$courseTypeName, courseTypeImg=$courseTypeImg, chineseName=$chineseName, gender=$gender)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BabyInfo) return false

        if (id != other.id) return false

        return true
    }

    /**
     * Matches equals by hashing id alone, so the hash stays stable while the mutable fields
     * change.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }


}
