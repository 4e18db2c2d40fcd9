/*
 * Styles the verify-code field on focus changes: gaining focus sets the underline to the focus
 * colour and shows the delete icon only when there is text, while losing focus greys the underline
 * and hides the icon.
 */
package app.login.listeners

import android.graphics.Color
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity

class CodeFocusChangeListener(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // A null field or null text counts as length 0, so the icon stays hidden.
            if (activity.verifyCodeEditText?.text?.length ?: 0 > 0) {
                activity.verifyCodeEditText?.setDeleteVisible(true)
            }
            activity.verifyUnderline?.setBackgroundColor(Color.parseColor("#ff6422"))
        } else {
            activity.verifyUnderline?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            activity.verifyCodeEditText?.setDeleteVisible(false)
        }
    }
}
