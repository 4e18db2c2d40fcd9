/*
 * Handles the back tap on the forgotten-password screen: logs a click event, closes the activity,
 * then reports the click to the Sensors auto-track helper.
 */
package app.login.listeners

class ForgetPassWordBackClickListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : android.view.View.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(view: android.view.View?) {
        val bean = com.cyvonex.appengine.vklog.bean.VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_forgetpwd_back"
        com.cyvonex.appengine.vklog.VKAELogger.log(bean, 4, com.cyvonex.appengine.vklog.VKAELogDest.DEST_S)

        // finish() only asks the activity to close, so the tracking call below still runs.
        activity.finish()
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
