/*
 * Opens RegionSelectActivity from ForgetPassWordActivity for a result, passing the currently shown
 * region code under the "regionCode" extra. It then logs a country-code click event and reports
 * the click to Sensors.
 */
package app.login.listeners

import android.content.Intent
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity
import cn.com.cyvonex.engine.suits.vkloginui.R
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * # ForgetPwdRegionClickListener
 *
 * 忘记密码页-地区点击监听器
 *
 */
class ForgetPwdRegionClickListener(private val activity: ForgetPassWordActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val intent = Intent(activity, RegionSelectActivity::class.java)
        // If regionPhoneView is null, the extra is put with a null value rather than skipped.
        intent.putExtra("regionCode", activity.regionPhoneView?.regionCode)
        activity.overridePendingTransition(R.anim.vklogin_activity_in_from_bottom, R.anim.vklogin_activity_int_out_without_anim)
        // The request code comes from the activity's regionRequestCode, so the activity's
        // onActivityResult must check that same value to receive the chosen region.
        activity.startActivityForResult(intent, activity.regionRequestCode)

        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_forgetpwd_countryCode"
        }, 4, VKAELogDest.DEST_S)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
