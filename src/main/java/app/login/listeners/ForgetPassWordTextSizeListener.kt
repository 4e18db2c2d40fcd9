/*
 * Sets the code field's text size on state changes, 16dip for state 5 and 18dip otherwise, then
 * refreshes the submit button.
 */
package app.login.listeners

class ForgetPassWordTextSizeListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        if (state == 5) {
            activity.codeEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            activity.codeEditText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        activity.updateLoginButton()
    }
}
