/*
 * Inner callback for quitroom calls that defers to AEInnerCallback's handling.
 */
package com.cyvonex.appengine.module_universal

import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback

class QuitRoomCallback: AEInnerCallback(){
    override fun executeCallback(data: MutableMap<String, String>) {
        super.executeCallback(data)
    }
}
