package app.login.listeners

class ForgetPassWordStateListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        // State 5 disables the countdown button and sets the phone text to 16dp. Every other state
        // re-enables it at 18dp.
        if (state == 5) {
            cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getCountDownButton(activity)?.setEnabled(false)
            cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getPhoneEditText(activity)?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getCountDownButton(activity)?.setEnabled(true)
            cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getPhoneEditText(activity)?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        // Runs on every state, so the login button follows the phone field.
        cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.updateLoginButton(activity)
    }
}
