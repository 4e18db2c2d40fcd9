/*
 * Builds small JSON payloads for payment steps and results. Every public sender funnels through
 * sendBusinessEvent into sendHwatoEvent, which tags the payload with an event and a type name and
 * passes it to VKAELogger.
 */
package app.pay.log

import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import org.json.JSONException
import org.json.JSONObject

class HybridLogger {companion object {

  @Throws(JSONException::class)
  fun sendHybridCall(protocol: String, channel: String?) {
    val json = JSONObject()
    // putOpt skips a null value, so a missing channel is left out of the payload rather than
    // written as null.
    json.putOpt("protocol", protocol)
    json.putOpt("channel", channel)

    sendBusinessEvent("hybrid_pay_call", json)
  }

  fun sendPingppCall(channel: String?) {
    val json = JSONObject()
    json.putOpt("channel", channel)

    sendBusinessEvent("pingpp_call", json)
  }

  fun sendHybridResult(protocol: String, channel: String?, result: Int, reason: String?) {
    val json = JSONObject()
    json.putOpt("protocol", protocol)
    json.putOpt("channel", channel)
    json.putOpt("result", result)
    json.putOpt("reason", reason)

    sendBusinessEvent("hybrid_pay_result", json)
  }

  fun sendPingppResult(channel: String?, payResult: String?, errorMsg: String?) {
    val json = JSONObject()
    json.putOpt("channel", channel)
    json.putOpt("payResult", payResult)
    json.putOpt("errorMsg", errorMsg)

    sendBusinessEvent("pingpp_result", json)
  }

  fun sendAlipayIntercept() {
    // No payload is passed, so sendHwatoEvent starts from an empty object.
    sendBusinessEvent("alipayIntercept", null)
  }

  fun sendAlipayInterceptResult(resultCode: String?) {
    val json = JSONObject()
    json.putOpt("resultCode", resultCode)

    sendBusinessEvent("alipayIntercept_result", json)
  }

  fun sendBusinessEvent(type: String, json: JSONObject? = null) {
    sendHwatoEvent("business", type, json)
  }

  fun sendHwatoEvent(event: String, type: String, json: JSONObject? = null) {
    // A caller's object gains the two tag keys below, since it is changed in place rather than
    // copied.
    val joPlayload = json ?: JSONObject()

    joPlayload.putOpt("hwatoEvent", event)
    joPlayload.putOpt("hwatoType", type)

    VKAELogger.log(
      joPlayload,
      16,
      VKAELogDest.DEST_A)
  }

}
}
