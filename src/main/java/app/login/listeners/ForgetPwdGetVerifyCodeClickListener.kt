/*
 * Logs a get-verify-code click event for the forget-password page, then asks
 * ForgetPassWordActivity to send an SMS code to the number in its phone field and reports the
 * click to Sensors.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * # ForgetPwdGetVerifyCodeClickListener
 *
 * 忘记密码页-获取验证码点击监听器
 *
 */
class ForgetPwdGetVerifyCodeClickListener(private val activity: ForgetPassWordActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Here logging comes before the send, the reverse of the bind-phone listener.
        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_forgetpwd_getVerifyCode"
        }, 4, VKAELogDest.DEST_S)

        // The number is trimmed of surrounding whitespace. If the field or its number is null,
        // sendSmsCode receives null.
        activity.sendSmsCode(activity.phoneEditText?.phoneNumber?.trim()?.toString())
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
