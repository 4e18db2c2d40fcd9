/*
 * Formats the current time plus two months as an English-locale GMT string in the pattern "EEE, dd
 * MMM yyyy HH:mm:ss z", returning an empty string if anything throws.
 */
package com.cyvonex.appengine.module_controller.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtil {
    companion object {
        fun localTimeToGMT(): String? {
            try {
                val date = Date()
                val calendar = Calendar.getInstance()
                calendar.time = date
                // Adds two calendar months, so the result is a future time rather than now.
                calendar.add(Calendar.MONTH, 2)
                val gmt = calendar.time
                val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
                sdf.timeZone = TimeZone.getTimeZone("GMT")
                return sdf.format(gmt)
            } catch (e: Exception) {
                return ""
            }
        }
    }
}
