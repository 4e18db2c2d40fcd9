/*
 * Handles the call-for-code tap on the forgotten-password screen: logs a click event, asks the
 * activity to show its voice-code dialog, then reports the click to the Sensors auto-track helper.
 */
package app.login.listeners

class ForgetPassWordCallCodeClickListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : android.view.View.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(view: android.view.View?) {
        val bean = com.cyvonex.appengine.vklog.bean.VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_forgetpwd_getVerifyCodeWithCall"
        com.cyvonex.appengine.vklog.VKAELogger.log(bean, 4, com.cyvonex.appengine.vklog.VKAELogDest.DEST_S)

        activity.showVoiceCodeDialog()
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
