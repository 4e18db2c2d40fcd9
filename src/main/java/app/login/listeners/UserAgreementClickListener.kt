/*
 * Stateless singleton that logs a user-agreement click with ContentTitleProvider.agreementTitle
 * and reports it for tracking; like the privacy handler, it only records the click and opens
 * nothing.
 */
package app.login.listeners

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

object UserAgreementClickListener : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        // This shares the privacy event_id, so agreementTitle in content_title is the only field
        // that separates the two events.
        bean.event_id = "aelogin_loginWithVerify_pricacy"
        bean.content_title = ContentTitleProvider.agreementTitle
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
