/*
 * Reacts to focus changes by recolouring phoneUnderline and toggling the clear button of
 * phoneEditText, whichever view it is attached to.
 */
package app.login.listeners

import android.graphics.Color
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity

class PasswordFocusChangeListener(val activity: LoginWithPasswordActivity): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            activity.phoneUnderline?.setBackgroundColor(Color.parseColor("#ff6422"))
            // On focus, the clear button shows only when the phone field holds text. Losing focus
            // always hides it, whatever the content.
            if ((activity.phoneEditText?.text?.length ?: 0) > 0) {
                activity.phoneEditText?.setDeleteVisible(true)
            }
        } else {
            activity.phoneUnderline?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            activity.phoneEditText?.setDeleteVisible(false)
        }
    }
}
