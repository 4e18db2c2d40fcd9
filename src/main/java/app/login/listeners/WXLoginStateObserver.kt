/*
 * On a LOGIN account state, hides the loading dialog and closes WXLoginActivity. Other states and
 * null change nothing.
 */
package app.login.listeners

import androidx.lifecycle.Observer
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vkloginui.WXLoginActivity

class WXLoginStateObserver(val activity: WXLoginActivity): Observer<AccountState?> {
    override fun onChanged(it: AccountState?) {
        if (AccountState.LOGIN == it) {
            activity.dismissLoadingDialog()
            // 登录成功，面板隐藏
            activity.finish()
        }
    }
}
