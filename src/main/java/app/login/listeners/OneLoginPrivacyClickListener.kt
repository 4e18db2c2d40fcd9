/*
 * A stateless singleton that only logs a click on the privacy link, so one instance can serve
 * every view.
 */
package app.login.listeners

import android.view.View
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

object OneLoginPrivacyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        VKAELogger.log(
            VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPwd_pricacy"
                // The event_id is the same as in OneLoginUserAgreementClickListener; only this
                // title tells the two events apart.
                content_title = ContentTitleProvider.privacyTitle
            },
            4,
            VKAELogDest.DEST_S
        )
    }
}
