/*
 * Reacts to phone field state changes: state type 5 disables the countdown button and uses 16dp
 * text, any other type enables it with 18dp text, and the login button state is recomputed either
 * way.
 */
package app.login.listeners

import android.util.TypedValue
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText

class PhoneEditStateListener(
    private val activity: LoginWithVerifyCodeActivity
) : NewClearEditText.EditTextStateListener {

    override fun editTextStateChange(type: Int) {
        if (type == 5) {
            activity.countDownButton?.isEnabled = false
            activity.phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            activity.countDownButton?.isEnabled = true
            activity.phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        activity.updateLoginButtonState()
    }
}
