/*
 * Login-button handler for ChildAgeSelectActivity that logs a login-click event, hands the age
 * submission to submitAge, and reports the click to Sensors.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * # ChildAgeLoginClickListener
 *
 * 年龄选择页-登录点击监听器
 *
 */
class ChildAgeLoginClickListener(private val activity: ChildAgeSelectActivity) :
        View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {

        // The event is recorded before submitAge runs, so it is logged even when the submission
        // fails or throws.
        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_childAge_login"
        }, 4, VKAELogDest.DEST_S)

        // Submission goes through this listener's activity.
        activity.submitAge()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
