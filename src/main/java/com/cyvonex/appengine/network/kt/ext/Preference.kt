package com.cyvonex.appengine.network.kt.ext

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences under [name] (Long, String, Int, Boolean or Float), in the file
 * [fileName]; it reads [default] until written.
 */
open class Preference<T : Any>(private val context: Context, private val name: String, private val default: T,
                               private val fileName: String = DelegatesExt.SHARE_PRE_FILE_NAME) : ReadWriteProperty<Any?, T> {

    private val prefs by lazy { context.getSharedPreferences(fileName, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Long -> prefs.getLong(name, default)
        is String -> prefs.getString(name, default) ?: default
        is Int -> prefs.getInt(name, default)
        is Boolean -> prefs.getBoolean(name, default)
        is Float -> prefs.getFloat(name, default)
        else -> throw IllegalArgumentException("type not kept in preferences: $name")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Long -> editor.putLong(name, value)
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Float -> editor.putFloat(name, value)
            else -> throw IllegalArgumentException("type not kept in preferences: $name")
        }
        editor.apply()
    }
}

/** The same, in a file of its own for the app-rating prompt's values. */
class PreferenceHaoPing<T : Any>(context: Context, name: String, default: T) :
        Preference<T>(context, name, default, DelegatesExt.SHARE_PRE_FILE_NAME + "_haoping")
