package app.login.listeners

class MobileBindStateListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        // State 5 disables the countdown button and sets the phone text to 16dp. Any other state
        // re-enables it at 18dp.
        if (state == 5) {
            cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getCountDownButton(activity)?.setEnabled(false)
            cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getPhoneEditText(activity)?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getCountDownButton(activity)?.setEnabled(true)
            cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getPhoneEditText(activity)?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        // Runs for every state, so the bind button follows the latest field state.
        cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.refreshBindButtonState(activity)
    }
}
