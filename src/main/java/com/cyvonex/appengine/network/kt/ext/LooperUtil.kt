/*
 * Checks whether the calling thread's looper is the main looper.
 */
package com.cyvonex.appengine.network.kt.ext

import android.os.Looper

/**
 * 当前线程是否是主线程
 */
fun currentThreadIsMainThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}
