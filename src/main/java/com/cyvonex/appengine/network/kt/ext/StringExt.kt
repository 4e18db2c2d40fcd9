/*
 * String helpers that treat empty or literal "null" text as missing, and convert digit-only text
 * to numbers, returning -1 instead of throwing.
 */
package com.cyvonex.appengine.network.kt.ext

import android.text.TextUtils
import java.util.regex.Pattern

/**
 * string 是 null json，不同的后台返回不同
 */
fun String.isNull(): Boolean {
    return this.isEmpty() || "null" == this
}

fun String.isNumber(): Boolean {
    if (TextUtils.isEmpty(this)) {
        return false
    }
    // Digits only, so "-5" and "1.5" give false.
    val pattern = Pattern.compile("[0-9]*")
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

fun String.toIntNoException(): Int {
    if (!isNumber()) {
        return -1
    }
    return try {
        Integer.parseInt(this)
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        -1
    }
}

fun String.toLongNoException(): Long {
    if (!isNumber()) {
        return -1
    }
    return try {
        java.lang.Long.parseLong(this)
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        -1
    }
}
