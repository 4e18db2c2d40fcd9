/*
 * Switches from password login to verification-code login, carries over the typed phone number,
 * then logs the click.
 */
package app.login.listeners

import android.content.Intent
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class VerifyCodeLoginClickListener(val activity: LoginWithPasswordActivity): View.OnClickListener {
    override fun onClick(v: View) {
        // The intent is built from the clicked view's context. The phone text is null when the
        // field is absent and empty when nothing was typed.
        activity.startActivity(Intent(v.context, LoginWithVerifyCodeActivity::class.java).apply {
            putExtra("phoneNumber", activity.phoneEditText?.text?.toString())
        })
        VKAELogger.log(
            VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPwd_loginWithVerify"
            },
            4,
            VKAELogDest.DEST_S
        )
    }
}
