package app.login.listeners

import android.graphics.Color
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity

class CodeFocusChangeListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // The delete button appears only when focused with text present; a missing field
            // counts as length 0.
            if (LoginWithVerifyCodeActivity.verifyCodeEditText(activity)?.text?.length ?: 0 > 0) {
                LoginWithVerifyCodeActivity.verifyCodeEditText(activity)?.setDeleteVisible(true)
            }
            // Same colours as the phone field: #ff6422 while focused, #e5e5e5 after focus is lost.
            LoginWithVerifyCodeActivity.verifyUnderline(activity)?.setBackgroundColor(Color.parseColor("#ff6422"))
        } else {
            LoginWithVerifyCodeActivity.verifyUnderline(activity)?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            LoginWithVerifyCodeActivity.verifyCodeEditText(activity)?.setDeleteVisible(false)
        }
    }
}
