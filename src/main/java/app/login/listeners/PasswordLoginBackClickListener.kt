/*
 * Leaves the password login screen when the back button is tapped, after recording the click.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class PasswordLoginBackClickListener(val activity: LoginWithPasswordActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        VKAELogger.log(
            VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPwd_back"
            },
            4,
            VKAELogDest.DEST_S
        )
        // The event is logged before finish, so it is recorded before the screen closes. Nothing
        // else is torn down here.
        activity.finish()
    }
}
