/*
 * Sends login outcomes to the APM engine as JSON events and echoes them to the debug log. Both
 * reporters build the same six fields and report under the shared eventType. They differ only in
 * sending EventType.business or EventType.business_err, and in error defaulting to an empty string
 * on the success path.
 */
package app.login.net

import android.util.Log
import app.apm.ApmEngine
import com.cyvonex.apm.eventenum.EventType
import org.json.JSONObject

object LoginEventTracker {

  var smsType = "sms"
  var voiceType = "voice"
  var eventType = "unionLogin"

  fun reportBusiness(
      loginUrl: String,
      verifyType: String?,
      resultCode: Int,
      error: String = "",
      countryCode: String?,
      alias: String?) {
    // putOpt skips null values, so a null verifyType, countryCode or alias leaves that key out
    // rather than storing JSON null.
    val content = JSONObject()
    content.putOpt("loginUrl", loginUrl)
    content.putOpt("verifyType", verifyType)
    content.putOpt("resultCode", resultCode)
    content.putOpt("error", error)
    content.putOpt("countryCode", countryCode)
    content.putOpt("alias", alias)
    ApmEngine.getInstance().reportEvent(EventType.business, eventType, content)
    Log.d("vklogin", "business: event=${EventType.business}, type=$eventType, content=$content")
  }

  fun reportBusinessError(
      loginUrl: String,
      verifyType: String?,
      resultCode: Int,
      error: String?,
      countryCode: String?,
      alias: String?) {
    val content = JSONObject()
    content.putOpt("loginUrl", loginUrl)
    content.putOpt("verifyType", verifyType)
    content.putOpt("resultCode", resultCode)
    content.putOpt("error", error)
    content.putOpt("countryCode", countryCode)
    content.putOpt("alias", alias)
    ApmEngine.getInstance().reportEvent(
        EventType.business_err, eventType, content)
    Log.d(
        "vklogin", "businessError: event=${EventType.business_err}, type=$eventType, " +
                "content=$content")
  }

}
