package com.cyvonex.appengine.network.kt.ext

/**
 * 当网络请求出现错误的时候设置的原因
 * 非 OK 的情况
 */
object HttpApiWrongState {

    /**
     * 没有拿到网络反馈回来的错误信息
     */
    var FAILURE_CAUSE_NO_INFO: String = "noInfo"

    /**
     * 引起接口请求失败的原因：没有网络
     */
    var FAILURE_CAUSE_NO_NET: String = "noNet"

    /**
     * 引起接口请求失败的原因：网络请求时的状态不对
     */
    var FAILURE_CAUSE_WRONGSTATE: String = "wrongState"

    /**
     * 其他原因，用于自定义
     */
    var FAILURE_CAUSE_OHTHER: String = "ONTHER"

}
