/*
 * Builds the container's standard messages to JavaScript. Each one is typed "aewebcontainer" and
 * its target names the event.
 */
package app.hybrid.jsbridge

object JsMessageFactory {

    fun applicationStateMessage(state: Int): JsMessage {
        val message = JsMessage.create()
        message.apply {
            type = "aewebcontainer"
            target = "applicationstate"
            // The int is stored under "state"; its meaning is set by the caller.
            putData("state", state)
        }
        return message
    }

    fun netStatusMessage(state: Int): JsMessage {
        val message = JsMessage.create()
        message.apply {
            type = "aewebcontainer"
            target = "netstatus"
            putData("state", state)
        }
        return message
    }

    /**
     * Has no data fields, so its payload is an empty JSON object.
     */
    fun callJsMessage(): JsMessage {
        val message = JsMessage.create()
        message.apply {
            type = "aewebcontainer"
            target = "callJs"
        }
        return message
    }

}
