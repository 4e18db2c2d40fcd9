/*
 * Inner callback for heartbeat calls that only defers to AEInnerCallback's default handling.
 */
package com.cyvonex.appengine.module_universal

import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback

class HeartBeatCallback : AEInnerCallback(){
    override fun executeCallback(data: MutableMap<String, String>) {
        super.executeCallback(data)
    }
}
