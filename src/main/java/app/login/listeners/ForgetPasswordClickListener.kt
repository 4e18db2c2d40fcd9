/*
 * Opens the forgotten-password screen and carries over whatever is typed in the phone field, so
 * the user need not type it again.
 */
package app.login.listeners

import android.content.Intent
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity

class ForgetPasswordClickListener(val activity: LoginWithPasswordActivity): View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, ForgetPassWordActivity::class.java).apply {
            // Null when the phone field is absent; the key "phoneNumber" is the same as in
            // VerifyCodeLoginClickListener.
            putExtra("phoneNumber", activity.phoneEditText?.text?.toString())
        })
    }
}
