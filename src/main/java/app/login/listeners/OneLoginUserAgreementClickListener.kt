/*
 * A stateless singleton that only logs a click on the user agreement link.
 */
package app.login.listeners

import android.view.View
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

object OneLoginUserAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        VKAELogger.log(
            VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPwd_pricacy"
                // The event_id is the same as in the privacy listener, so this title is the only
                // field that separates the two events.
                content_title = ContentTitleProvider.agreementTitle
            },
            4,
            VKAELogDest.DEST_S
        )
    }
}
