/*
 * Reveals the forget-password page's voice-code button on countdown state changes, reaching the
 * activity through the verify-code observer.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewCountDownButton

/**
 * # ForgetPwdCountDownListener
 *
 * 忘记密码页-倒计时状态监听器
 *
 */
class ForgetPwdCountDownListener(private val observer: ForgetPassWordActivity.VerifyCodeObserver) : NewCountDownButton.OnCountDownStateChangeListener {

    override fun onCountDownStateChanged(state: Int) {
        with(observer.activity) {
            // state is ignored, so any change, not only the end of the countdown, shows the
            // button. A null button is skipped.
            voiceCodeButton?.run {
                visibility = View.VISIBLE
            }
        }
    }
}
