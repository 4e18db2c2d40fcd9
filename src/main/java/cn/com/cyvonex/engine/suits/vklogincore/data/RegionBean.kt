/*
 * Carries one country or region entry: id, English and Chinese names, two codes and a weight, all
 * nullable strings. Equality compares all six fields, with null equal to null, and hashCode covers
 * the same fields, so the two stay consistent.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
data class RegionBean(
    val id: String?,

    val country: String?,

    val countryCnName: String?,

    val enCode: String?,

    val countryCode: String?,

    val weight: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegionBean) return false

        if (id != other.id) return false
        if (country != other.country) return false
        if (countryCnName != other.countryCnName) return false
        if (enCode != other.enCode) return false
        if (countryCode != other.countryCode) return false
        // Weight is compared as text, so "1" and "1.0" are different values.
        if (weight != other.weight) return false

        return true
    }

    /**
     * Folds the fields in declaration order, multiplying by 31 and counting null as 0; for
     * example, an entry with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (countryCnName?.hashCode() ?: 0)
        result = 31 * result + (enCode?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RegionBean(id=$id, country=$country, countryCnName=$countryCnName, enCode=$enCode, countryCode=$countryCode, weight=$weight)"
    }
}
