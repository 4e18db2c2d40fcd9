/*
 * Asks MobileBindActivity to request an SMS verification code for the number typed in its phone
 * field, then logs the click and reports it to Sensors.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * # BindPhoneGetVerifyCodeClickListener
 *
 * 绑定手机号页-获取验证码点击监听器
 *
 */
class BindPhoneGetVerifyCodeClickListener(private val activity: MobileBindActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Each safe call yields null when the field or its number is missing, so
        // requestSmsVerifyCode can receive null. trim drops surrounding whitespace, so " 138 "
        // becomes "138".
        activity.requestSmsVerifyCode(activity.phoneEditText?.phoneNumber?.trim()?.toString())

        // Here the request comes before the log call, the reverse of the forget-password listener.
        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_bindPhoneNum_getVerifyCode"
        }, 4, VKAELogDest.DEST_S)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
