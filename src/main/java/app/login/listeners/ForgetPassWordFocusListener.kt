package app.login.listeners

/**
 * Phone-field focus styling for the password reset screen.
 */
class ForgetPassWordFocusListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : android.view.View.OnFocusChangeListener {
    override fun onFocusChange(view: android.view.View?, hasFocus: Boolean) {
        if (hasFocus) {
            // A null field or null text reads as length zero, so the delete icon is not shown.
            if ((cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getPhoneEditText(activity)?.text?.length ?: 0) > 0) {
                cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getPhoneEditText(activity)?.setDeleteVisible(true)
            }
            cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getPhoneUnderline(activity)?.setBackgroundColor(android.graphics.Color.parseColor("#ff6422"))
        } else {
            // Losing focus hides the icon even when text remains.
            cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getPhoneUnderline(activity)?.setBackgroundColor(android.graphics.Color.parseColor("#e5e5e5"))
            cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity.getPhoneEditText(activity)?.setDeleteVisible(false)
        }
    }
}
