package com.cyvonex.appengine.network.kt.ext

import java.util.Collections
import java.util.WeakHashMap

private val failureCauses = Collections.synchronizedMap(WeakHashMap<Throwable, String>())
private val indexes = Collections.synchronizedMap(WeakHashMap<Throwable, Int>())

/**
 * 接口请求的失败原因 ,自定义一些，在接口请求失败的时候，标记一下
 * ThrowableHttpApiFailureCause Throwable 记录接口的 FailureCause
 * val throwable: Throwable = Throwable(errorMsg)
 * throwable.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_INFO
 *
 */
var Throwable.httpApiFailureCause: String
        get() = failureCauses[this] ?: throw IllegalStateException("httpApiFailureCause is not set")
        set(value) { failureCauses[this] = value }

/**
 * Each Throwable keeps its own index; reading it before an assignment throws
 * IllegalStateException.
 */
var Throwable.index: Int
        get() = indexes[this] ?: throw IllegalStateException("index is not set")
        set(value) { indexes[this] = value }
