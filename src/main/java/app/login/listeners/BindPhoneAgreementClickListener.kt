/*
 * Singleton click handler that logs a click event whose content_title is
 * ContentTitleProvider.agreementTitle, then reports the click to the Sensors auto-track helper.
 */
package app.login.listeners

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * # BindPhoneAgreementClickListener
 *
 * 绑定手机号页-隐私协议点击监听器
 *
 */
object BindPhoneAgreementClickListener : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {

        VKAELogger.log(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_bindPhoneNum_pricacy"
            // This click shares its event_id with BindPhonePrivacyClickListener, so only
            // content_title tells the two clicks apart in the log.
            content_title = ContentTitleProvider.agreementTitle
        }, 4, VKAELogDest.DEST_S)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
