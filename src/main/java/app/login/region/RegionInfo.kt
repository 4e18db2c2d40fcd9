/*
 * Holds the data for one region; every field is fixed except bgColor, which defaults to white and
 * can be changed.
 */
package app.login.region

import android.graphics.Color

data class RegionInfo(
    val id: String?,
    val country: String?,
    val countryCnName: String?,
    val enCode: String?,
    val countryCode: String?,
    var bgColor: Int = Color.WHITE
)
