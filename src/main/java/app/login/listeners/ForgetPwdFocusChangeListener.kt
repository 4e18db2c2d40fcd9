/*
 * Focus handler for the forget-password password field that switches the underline color and
 * controls the clear icon.
 */
package app.login.listeners

import android.graphics.Color
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity

/**
 * # ForgetPwdFocusChangeListener
 *
 * 忘记密码-焦点变化监听
 *
 */
class ForgetPwdFocusChangeListener(private val activity: ForgetPassWordActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // The length falls back to 0 when the field or its text is null, so focusing an empty
            // or missing field leaves the icon unchanged.
            val textLength = activity.passwordEditText?.text?.length ?: 0
            if (textLength > 0) {
                activity.passwordEditText?.setDeleteVisible(true)
            }
            activity.passwordLine?.setBackgroundColor(Color.parseColor("#ff6422"))
        } else {
            // On focus loss, the icon is hidden whatever the text length, and the line returns to
            // its unfocused color.
            activity.passwordLine?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            //清除输入框图标隐藏
            activity.passwordEditText?.setDeleteVisible(false)
        }
    }
}
