/*
 * Handles the submit tap on the forgotten-password screen: logs a click event, hides the keyboard,
 * calls performLogin, then reports the click to the Sensors auto-track helper.
 */
package app.login.listeners

class ForgetPassWordSubmitClickListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : android.view.View.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(view: android.view.View?) {
        val bean = com.cyvonex.appengine.vklog.bean.VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_forgetpwd_submit"
        com.cyvonex.appengine.vklog.VKAELogger.log(bean, 4, com.cyvonex.appengine.vklog.VKAELogDest.DEST_S)

        // The event is logged before these calls, so it is already recorded even if performLogin
        // throws.
        activity.hideKeyboard()
        activity.performLogin()
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
