/*
 * Closes the password login screen once the observed account state becomes LOGIN. Any other state,
 * null included, is ignored.
 */
package app.login.listeners

import androidx.lifecycle.Observer
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity

class PasswordLoginStateObserver(val activity: LoginWithPasswordActivity): Observer<AccountState?> {
    override fun onChanged(it: AccountState?) {
        if (AccountState.LOGIN == it) {
            activity.finish()
        }
    }
}
