package app.login.listeners

import android.util.TypedValue
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText

class CodeEditStateListener(
    private val activity: LoginWithVerifyCodeActivity
) : NewClearEditText.EditTextStateListener {

    override fun editTextStateChange(type: Int) {
        // Same 16dp and 18dp sizing as the phone field, but the countdown button is left
        // untouched.
        if (type == 5) {
            LoginWithVerifyCodeActivity.verifyCodeEditText(activity)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            LoginWithVerifyCodeActivity.verifyCodeEditText(activity)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        LoginWithVerifyCodeActivity.updateLoginButtonStateFor(activity)
    }
}
