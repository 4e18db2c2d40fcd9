/*
 * Logs a voice-code click event for the bind-phone page, then asks MobileBindActivity to show its
 * voice-code confirmation and reports the click to Sensors.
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
 * # BindPhoneVoiceCodeClickListener
 *
 * 绑定手机号页-语音验证码点击监听器
 *
 */
class BindPhoneVoiceCodeClickListener(private val activity: MobileBindActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_bindPhoneNum_getVerifyCodeWithCall"
        }, 4, VKAELogDest.DEST_S)

        // The listener does not request the code itself; any follow-up after the confirmation is
        // left to showVoiceCodeConfirm.
        activity.showVoiceCodeConfirm()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
