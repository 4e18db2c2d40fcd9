/*
 * Handles the login button: it logs the login event, hides the soft keyboard, starts the
 * activity's login, then reports the click for tracking.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class LoginClickListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        //点击登录
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_loginWithVerify_login"
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)

        // No input is checked or passed here; login() takes no arguments.
        activity.hideKeyboard()
        activity.login()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
