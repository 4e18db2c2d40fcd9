/*
 * Starts a password login when the login button is tapped, recording the click first.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class PasswordLoginClickListener(val activity: LoginWithPasswordActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        VKAELogger.log(
            VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPwd_login"
            },
            4,
            VKAELogDest.DEST_S
        )
        // Logging is unconditional and comes first, so every tap is recorded whether or not the
        // login goes ahead.
        activity.doLogin()
    }
}
