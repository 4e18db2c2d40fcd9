/*
 * Applies the same focus styling as the code field to the phone field and its underline: when
 * focused it gets the focus colour and a delete icon if non-empty, and when unfocused it turns
 * grey with no icon.
 */
package app.login.listeners

import android.graphics.Color
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity

class PhoneFocusChangeListener2(
    private val activity: LoginWithVerifyCodeActivity
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (activity.phoneEditText?.text?.length ?: 0 > 0) {
                activity.phoneEditText?.setDeleteVisible(true)
            }
            activity.phoneUnderline?.setBackgroundColor(Color.parseColor("#ff6422"))
        } else {
            activity.phoneUnderline?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            activity.phoneEditText?.setDeleteVisible(false)
        }
    }
}
