/*
 * Adjusts the verify-code field when its state changes: state type 5 gets 16dp text and every
 * other type gets 18dp, after which the login button state is recomputed.
 */
package app.login.listeners

import android.util.TypedValue
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText

class CodeEditStateListener(
    private val activity: LoginWithVerifyCodeActivity
) : NewClearEditText.EditTextStateListener {

    override fun editTextStateChange(type: Int) {
        if (type == 5) {
            activity.verifyCodeEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            activity.verifyCodeEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        // Runs for every state type, after the text size change.
        activity.updateLoginButtonState()
    }
}
