/*
 * Property delegate that holds one non-null value: reading before the first write throws, and a
 * second write throws instead of replacing it.
 */
package com.cyvonex.appengine.network.kt.ext

import kotlin.reflect.KProperty

/**
 * 不为空的，只接收一次的变量
 */
class NotNullSingleValueVar<T : Any>() {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} not initialized")

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = if (this.value == null) value
        else throw IllegalStateException("${property.name} already initialized")
    }
}
