/*
 * Reacts to phone-field state on the binding screen, then always recomputes the bind button
 * through updateBindButtonState.
 */
package app.login.listeners

class MobileBindStateListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        // State 5 disables the countdown button and shrinks text to 16dip; any other state
        // re-enables it at 18dip.
        if (state == 5) {
            activity.countDownButton?.setEnabled(false)
            activity.phoneEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            activity.countDownButton?.setEnabled(true)
            activity.phoneEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        activity.updateBindButtonState()
    }
}
