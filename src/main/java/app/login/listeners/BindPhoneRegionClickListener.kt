/*
 * Opens RegionSelectActivity from MobileBindActivity for a result, passing the currently shown
 * region code under the "regionCode" extra. It then logs a country-code click event and reports
 * the click to Sensors.
 */
package app.login.listeners

import android.content.Intent
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity
import cn.com.cyvonex.engine.suits.vkloginui.R
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * # BindPhoneRegionClickListener
 *
 * 绑定手机号页-地区点击监听器
 *
 */
class BindPhoneRegionClickListener(private val activity: MobileBindActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val intent = Intent(activity, RegionSelectActivity::class.java)
        // If regionPhoneView is null, the extra is put with a null value rather than skipped.
        intent.putExtra("regionCode", activity.regionPhoneView?.regionCode)
        activity.overridePendingTransition(R.anim.vklogin_activity_in_from_bottom, R.anim.vklogin_activity_int_out_without_anim)
        // The request code is read from the activity, so the activity's onActivityResult must
        // match the same REGION_REQUEST_CODE to pick up the chosen region.
        activity.startActivityForResult(intent, activity.REGION_REQUEST_CODE)

        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_bindPhoneNum_countryCode"
        }, 4, VKAELogDest.DEST_S)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
