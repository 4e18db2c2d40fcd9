/*
 * Sets the phone field's text size according to the edit-text state, then refreshes the login
 * button.
 */
package app.login.listeners

import android.util.TypedValue
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText

class PasswordTextStateListener(val activity: LoginWithPasswordActivity): NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        // State 5 gives 16dp text. Every other state, for example 0 or 4, gives 18dp.
        if (state == 5) {
            activity.phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            activity.phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        activity.updateLoginButtonState()
    }
}
