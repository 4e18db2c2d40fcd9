/*
 * Opens the region picker from the verify-code screen for a result, passing the current region
 * code, sets the enter and exit animations, logs the country-code event and reports the click.
 */
package app.login.listeners

import android.content.Intent
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import cn.com.cyvonex.engine.suits.vkloginui.R
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class RegionSelectClickListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val intent = Intent(activity, RegionSelectActivity::class.java)
        intent.putExtra("regionCode", activity.regionPhoneView?.regionCode)
        activity.overridePendingTransition(
            R.anim.vklogin_activity_in_from_bottom,
            R.anim.vklogin_activity_int_out_without_anim
        )
        // The picker's result comes back to the activity's onActivityResult tagged with
        // regionRequestCode, which is how the activity tells it apart from other results.
        activity.startActivityForResult(intent, activity.regionRequestCode)

        //点击国家区号
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_loginWithVerify_countryCode"
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
