/*
 * Handles the voice-code icon: it logs the event, asks the activity to show a voice-code
 * confirmation instead of requesting the code straight away, and reports the click.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class VoiceVerifyCodeClickListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        //点击语音验证码图标
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_loginWithVerify_getVerifyCodeWithCall"
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)

        // The actual request is left to the activity's confirmation step; this handler never calls
        // requestVoiceCode() itself.
        activity.showVoiceCodeConfirm()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
