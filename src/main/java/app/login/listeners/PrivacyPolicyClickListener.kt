/*
 * Stateless singleton click handler that only logs a privacy-link click, tagging it with
 * ContentTitleProvider.privacyTitle, and reports it for tracking; it opens nothing itself.
 */
package app.login.listeners

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

object PrivacyPolicyClickListener : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_loginWithVerify_pricacy"
        // The title is what tells this event apart from the user agreement click, which logs the
        // same event_id.
        bean.content_title = ContentTitleProvider.privacyTitle
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
