/*
 * Recomputes the login button state on every edit-text state change; the state value itself is
 * never read.
 */
package app.login.listeners

import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText

class PasswordStateRefreshListener(val activity: LoginWithPasswordActivity): NewClearEditText.EditTextStateListener {
    override fun editTextStateChange(state: Int) {
        activity.updateLoginButtonState()
    }
}
