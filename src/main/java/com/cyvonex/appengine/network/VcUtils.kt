/*
 * Packs a dotted version name into a single number, giving the first four parts 8 bits each from
 * high to low. Any parts after the fourth are ignored, and a missing part adds nothing.
 */
package com.cyvonex.appengine.network

import com.cyvonex.appengine.network.kt.ext.isNull
import app.util.DeviceUtils2
import com.cyvonex.appengine.utils.ApplicationHelper
import kotlin.math.pow

class VcUtils {

    companion object {

        fun getVcValue(): Long {
            val vcValue: Long = 0
            val versionName = DeviceUtils2.getVersionName(ApplicationHelper.getAppContext()).toString()
            if (versionName.isNull()) return vcValue
            val vcv = versionName.split(".")
            // For example, "1.2.3" gives 1*16777216 + 2*65536 + 3*256 = 16909056.
            var result: Long = 0
            (0 until vcv.size).forEach {
                // A part that is not numeric, such as "0-beta", makes Integer.parseInt throw
                // NumberFormatException.
                val vcvl = vcv[it]
                when (it) {
                    0 -> {
                        result += (Integer.parseInt(vcvl) * (2.0.pow(24)).toInt())
                    }
                    1 -> {
                        result += (Integer.parseInt(vcvl) * (2.0.pow(16)).toInt())
                    }
                    2 -> {
                        result += (Integer.parseInt(vcvl) * (2.0.pow(8)).toInt())
                    }
                    3 -> {
                        result += (Integer.parseInt(vcvl))
                    }
                }
            }
            return result
        }


    }

}
