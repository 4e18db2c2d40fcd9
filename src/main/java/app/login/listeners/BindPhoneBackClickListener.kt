/*
 * Back-button handler for MobileBindActivity that logs a back-click event, closes the activity,
 * and then reports the click to Sensors.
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
 * # BindPhoneBackClickListener
 *
 * 绑定手机号页-返回点击监听器
 *
 */
class BindPhoneBackClickListener(private val activity: MobileBindActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_bindPhoneNum_back"
        }, 4, VKAELogDest.DEST_S)
        // The event is logged before finish(), so it is recorded even though the screen is
        // closing. finish() returns normally, so the tracking call after it still runs with the
        // same view.
        activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
