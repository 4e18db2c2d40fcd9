/*
 * Handles the back control on the verify-code login screen: it logs a back event, closes the
 * activity, then reports the click to the auto-track helper.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class BackClickListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_loginWithVerify_back"
        // The event is logged before finish(), so it is recorded even though the screen is
        // closing.
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)

        activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
