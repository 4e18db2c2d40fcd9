/*
 * Whenever the countdown button reports a state change, of any type, this makes the activity's
 * callVerifyCodeButton visible, reaching the activity through the verify-code observer.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewCountDownButton

class CountDownVisibilityListener(
    private val observer: LoginWithVerifyCodeActivity.VerifyCodeObserver
) : NewCountDownButton.OnCountDownStateChangeListener {

    override fun onCountDownStateChanged(type: Int) {
        val trigger = observer.activity.callVerifyCodeButton
        if (trigger != null) {
            trigger.visibility = View.VISIBLE
        }
    }
}
