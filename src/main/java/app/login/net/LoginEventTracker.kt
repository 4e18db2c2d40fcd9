package app.login.net

import android.util.Log
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import org.json.JSONObject

object LoginEventTracker {

  var smsType = "sms"
  var voiceType = "voice"
  var eventType = "unionLogin"

  /**
   * putOpt drops null values, so a null verifyType, countryCode or alias is left out of the
   * payload. The default empty error is kept.
   */
  fun reportBusiness(
      loginUrl: String,
      verifyType: String?,
      resultCode: Int,
      error: String = "",
      countryCode: String?,
      alias: String?) {
    val content = JSONObject()
    content.putOpt("loginUrl", loginUrl)
    content.putOpt("verifyType", verifyType)
    content.putOpt("resultCode", resultCode)
    content.putOpt("error", error)
    content.putOpt("countryCode", countryCode)
    content.putOpt("alias", alias)
    VKAELogger.log(content.putOpt("hwatoEvent", "business").putOpt("hwatoType", eventType), 16, VKAELogDest.DEST_A)
    Log.d("vklogin", "business: event=business, type=$eventType, content=$content")
  }

  /**
   * Same payload as reportBusiness but reported as business_err. A null error is left out.
   */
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
    VKAELogger.log(content.putOpt("hwatoEvent", "business_err").putOpt("hwatoType", eventType), 16, VKAELogDest.DEST_A)
    Log.d(
        "vklogin", "businessError: event=business_err, type=$eventType, " +
                "content=$content")
  }

}
