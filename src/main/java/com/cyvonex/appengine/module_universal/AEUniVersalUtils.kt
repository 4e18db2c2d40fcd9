/*
 * Names the uni API methods and builds sets that mark which are handled internally and which
 * outside callers may use; each getter returns a new set on every call.
 */
package com.cyvonex.appengine.module_universal

import java.util.HashSet

object AEUniVersalUtils {

    /**
     * These are var, and getMethods reads them on every call, so reassigning one changes what it
     * returns afterwards.
     */
    var AI_COURSE_CONFIG: String = "config"
    var AI_COURSE_HISTORY_BACK: String = "historyBack"
    var AI_COURSE_HEART_BEAT: String = "heartbeat"
    var AI_COURSE_ROUTE_TO: String = "routeTo"

    var IPAD_COMMON_IPAD_ROUTER: String = "ipadcommon/ipadRouter"

    //通用方法
    var AE_ROOM_KIT_CALL_NATIVE: String = "callNative"
    var AE_ROOM_KIT_BACK_KEY: String = "backKey"


    //内部实现对应的uniApi
    fun getInnerMethods(): Set<String>? {
        val set: MutableSet<String> = HashSet()
        set.add("preloadfile")
        return set
    }

    //外部可以使用对应的uniApi
    fun getMethods(): Set<String>? {
        // Equal names collapse in the set, so it holds at most six entries.
        val set: MutableSet<String> = HashSet()
        set.add(AI_COURSE_CONFIG)
        set.add(AI_COURSE_HISTORY_BACK)
        set.add(AI_COURSE_HEART_BEAT)
        set.add(AI_COURSE_ROUTE_TO)
        set.add(IPAD_COMMON_IPAD_ROUTER)
        set.add(AE_ROOM_KIT_CALL_NATIVE)
        return set
    }

    //aie所有生效服务
    var AIE_AVAILABLE_SERVICE: String = "availableService"

}
