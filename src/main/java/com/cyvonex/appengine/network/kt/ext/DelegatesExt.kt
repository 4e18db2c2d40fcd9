/*
 * Factory functions for property delegates: a write-once holder, and two preference delegates that
 * each receive the context, key name and default value given.
 */
package com.cyvonex.appengine.network.kt.ext

import android.content.Context

/**
 * Delegates to existing implementations
 *
 */
object DelegatesExt {


    /**
     * 只初始化一次
     */
    fun <T : Any> notNullSingleValue(): NotNullSingleValueVar<T> = NotNullSingleValueVar()


    /**
     * SharedPreferences
     */
    const val SHARE_PRE_FILE_NAME = "base_core_share"

    fun <T : Any> preference(context: Context, name: String, default: T) = Preference(context, name, default)

    fun <T : Any> preferenceHaoPing(context: Context, name: String, default: T) = PreferenceHaoPing(context, name, default)
}
