/*
 * Starts WeChat login from the verify-code screen under the agreement rule: login starts when no
 * agreement is needed or the privacy box is checked, and otherwise a toast asks the user to agree.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class WechatLoginClickListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when {
            // Only this branch logs the WeChat event; the checked-box branch starts login without
            // logging.
            !activity.needsAgreement() -> {
                activity.startWechatLogin()
                //点击微信三方平台授权按钮
                val bean = VKAEBean()
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_loginWithVerify_loginWithWechat"
                VKAELogger.log(bean, 4, VKAELogDest.DEST_S)
            }
            // Comparing with == true also treats a null checkbox as unchecked, which falls through
            // to the toast.
            activity.privacyCheckBox?.isChecked == true -> {
                activity.startWechatLogin()
            }
            else -> {
                activity.showToast("请同意服务条款")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
