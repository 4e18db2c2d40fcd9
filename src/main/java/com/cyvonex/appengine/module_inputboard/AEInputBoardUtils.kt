/*
 * Holds the inputboard module name and the method names web content may call. getMethods returns a
 * new set holding only callNative, and getInnerMethods returns an empty one.
 */
package com.cyvonex.appengine.module_inputboard

object AEInputBoardUtils {

    var AI_COURSE_INPUT_BOARD = "inputboard"

    /**
     * hybrid 外部需要调到的方法类型（web）
     */
    var AE_ROOM_KIT_CALL_NATIVE = "callNative"

    fun getInnerMethods(): Set<String>? {
        val methods = HashSet<String>()
        return methods
    }

    /**
     * hybrid 外部需要调到的方法类型（web）
     * @return Set<String>
     */
    fun getMethods(): Set<String>? {
        val methods = HashSet<String>()
        methods.add(AE_ROOM_KIT_CALL_NATIVE)
        return methods
    }

}
