/*
 * On focus changes, recolours verifyUnderline and toggles the clear button of passwordEditText,
 * whichever view it is attached to.
 */
package app.login.listeners

import android.graphics.Color
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity

class PhoneFocusChangeListener(val activity: LoginWithPasswordActivity): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Gaining focus shows the clear button only when the password field has text; losing
            // focus always hides it.
            if ((activity.passwordEditText?.text?.length ?: 0) > 0) {
                activity.passwordEditText?.setDeleteVisible(true)
            }
            activity.verifyUnderline?.setBackgroundColor(Color.parseColor("#ff6422"))
        } else {
            activity.verifyUnderline?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            activity.passwordEditText?.setDeleteVisible(false)
        }
    }
}
