/*
 * Opens the region picker from the password login screen and passes it the region code now shown,
 * then records a click event. RegionSelectActivity sends back the chosen code under the same
 * "regionCode" key, using the request code activity.regionRequestCode.
 */
package app.login.listeners

import android.content.Intent
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class CountryCodeClickListener(val activity: LoginWithPasswordActivity): View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivityForResult(Intent(activity, RegionSelectActivity::class.java).apply {
            // When regionPhoneView is null, the extra is null.
            putExtra("regionCode", activity.regionPhoneView?.regionCode)
        }, activity.regionRequestCode)
        VKAELogger.log(
            VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPwd_countryCode"
            },
            4,
            VKAELogDest.DEST_S
        )
    }
}
