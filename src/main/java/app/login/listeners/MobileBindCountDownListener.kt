/*
 * Reveals the bind-phone page's call-code button on countdown state changes, reaching the activity
 * through the verify-code observer.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewCountDownButton

/**
 * # MobileBindCountDownListener
 *
 * 绑定手机号页-倒计时状态监听器
 *
 */
class MobileBindCountDownListener(private val observer: MobileBindActivity.VerifyCodeObserver) : NewCountDownButton.OnCountDownStateChangeListener {

    override fun onCountDownStateChanged(state: Int) {
        with(observer.activity) {
            // state is ignored, so any change, not only the end of the countdown, shows the
            // button. A null button is skipped.
            callCodeButton?.run {
                visibility = View.VISIBLE
            }
        }
    }
}
