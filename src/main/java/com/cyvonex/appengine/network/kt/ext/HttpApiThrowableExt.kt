package com.cyvonex.appengine.network.kt.ext

import kotlin.properties.Delegates

/**
 * 接口请求的失败原因 ,自定义一些，在接口请求失败的时候，标记一下
 * ThrowableHttpApiFailureCause Throwable 记录接口的 FailureCause
 * val throwable: Throwable = Throwable(errorMsg)
 * throwable.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_INFO
 *
 */
var Throwable.httpApiFailureCause: String
        by Delegates.notNull()

/**
 * One shared delegate backs every Throwable; reading before any assignment throws
 * IllegalStateException.
 */
var Throwable.index: Int
        by Delegates.notNull()
