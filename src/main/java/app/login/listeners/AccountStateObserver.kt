/*
 * Reacts to account state updates by closing the verify-code login screen once the state becomes
 * LOGIN, clearing LoginConfig.baseUrl first; every other state is ignored.
 */
package app.login.listeners

import androidx.lifecycle.Observer
import app.login.region.LoginConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity

class AccountStateObserver(
    private val activity: LoginWithVerifyCodeActivity
) : Observer<AccountState> {
    override fun onChanged(state: AccountState) {
        if (state == AccountState.LOGIN) {
            LoginConfig.baseUrl = null
            activity.finish()
        }
    }
}
