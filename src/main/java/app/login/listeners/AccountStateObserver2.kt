/*
 * Closes the age-selection activity once the observed account state is LOGIN, while any other
 * state, including null, leaves the screen open.
 */
package app.login.listeners

import androidx.lifecycle.Observer
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity

/**
 * 年龄选择页-状态变化observer
 */
class AccountStateObserver2(private val activity: ChildAgeSelectActivity) : Observer<AccountState?> {

    /**
     * 状态变化回调
     */
    override fun onChanged(t: AccountState?) {
        //已登录
        if (AccountState.LOGIN == t) {
            // LOGIN is compared on the left, so a null state is harmless, and finish() runs on
            // every LOGIN emission.
            activity.finish()
        }
    }

}
