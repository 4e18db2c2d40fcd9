/*
 * Sets the verification-code field's text size, 16dip for state 5 and 18dip for any other, then
 * recomputes the bind button state.
 */
package app.login.listeners

class MobileBindTextSizeListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        if (state == 5) {
            activity.verifyCodeEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            activity.verifyCodeEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        activity.updateBindButtonState()
    }
}
