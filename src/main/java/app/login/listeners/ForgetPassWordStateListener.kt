/*
 * Reacts to phone-field state changes on the forgotten-password screen, then always refreshes the
 * submit button through updateLoginButton.
 */
package app.login.listeners

class ForgetPassWordStateListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        // State 5 disables the countdown button and uses 16dip text; every other state re-enables
        // it at 18dip.
        if (state == 5) {
            activity.countDownButton?.setEnabled(false)
            activity.phoneEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            activity.countDownButton?.setEnabled(true)
            activity.phoneEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        activity.updateLoginButton()
    }
}
