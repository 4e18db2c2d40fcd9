/*
 * Back-button handler for ChildAgeSelectActivity that logs a back-click event, finishes the
 * activity, and reports the click to Sensors.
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
 * # ChildAgeBackClickListener
 *
 * 年龄选择页-返回点击监听器
 *
 */
class ChildAgeBackClickListener(private val activity: ChildAgeSelectActivity) :
        View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {

        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_childAge_back"
        }, 4, VKAELogDest.DEST_S)

        // Logging comes before finish(), the same order as the bind-phone back listener. finish()
        // returns normally, so the tracking call still runs.
        activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
