/*
 * Handles the get-code button: it logs the request event, reads the phone number from the phone
 * field and asks the activity to send an SMS code, then reports the click.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class GetVerifyCodeClickListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {

        //点击获取登录 验证码
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_loginWithVerify_getVerifyCode"
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)

        // Leading and trailing whitespace is trimmed, so " 123 " is passed as "123"; if the field
        // or its number is null, null is passed on.
        val providePhoneNumber = activity.phoneEditText?.phoneNumber?.trim()
        activity.requestSmsCode(providePhoneNumber)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
