/*
 * Switches from the verify-code screen to password login: it logs the event, then opens
 * LoginWithPasswordActivity with the typed phone text and the selected region code, and it does
 * not finish the current screen.
 */
package app.login.listeners

import android.content.Intent
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class PasswordLoginClickListener2(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        //点击密码登录
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_loginWithVerify_loginWithPwd"
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)

        val context = v.context
        val intent = Intent(context, LoginWithPasswordActivity::class.java)
        // This uses the raw field text, not the trimmed phoneNumber that the get-code handler
        // sends; a null field puts a null extra under "phoneNumber".
        intent.putExtra("phoneNumber", activity.phoneEditText?.text?.toString())
        intent.putExtra("regionCode", activity.regionPhoneView?.regionCode)
        activity.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
