/*
 * Submit handler for MobileBindActivity that hides the soft keyboard, then calls submitBind and
 * reports the click to Sensors. No custom log event is sent from here.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * # BindPhoneSubmitClickListener
 *
 * 绑定手机号页-提交点击监听器
 *
 */
class BindPhoneSubmitClickListener(private val activity: MobileBindActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        activity.hideSoftKeyboard()
        activity.submitBind()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
