/*
 * Observer that closes the binding screen once the account state becomes LOGIN.
 */
package app.login.listeners

import androidx.lifecycle.Observer

class MobileBindLoginObserver(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : Observer<cn.com.cyvonex.engine.suits.vklogincore.AccountState?> {
    override fun onChanged(accountState: cn.com.cyvonex.engine.suits.vklogincore.AccountState?) {
        // Identity check; null and every other state leave the screen open.
        if (accountState === cn.com.cyvonex.engine.suits.vklogincore.AccountState.LOGIN) {
            activity.finish()
        }
    }
}
