/*
 * Message object sent to JavaScript, made of a type, a target and a JSON data payload.
 */
package app.hybrid.jsbridge

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

class JsMessage {
    var type: String? = null

    var target: String? = null

    var data: JSONObject? = JSONObject()

    init {
        data = JSONObject()
    }

    /**
     * Skips empty or null keys and null values. A JSONException is printed and the value is not
     * stored.
     */
    fun putData(key: String?, value: Any?) {
        data?.let {
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    it.put(key, value)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        fun create(): JsMessage {
            return JsMessage()
        }
    }
}
