package app.login.listeners

/**
 * Focus styling for the phone field and its underline on the bind screen.
 */
class MobileBindFocusListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : android.view.View.OnFocusChangeListener {
    override fun onFocusChange(view: android.view.View?, hasFocus: Boolean) {
        if (hasFocus) {
            // A null field or null text counts as length zero, so the delete icon stays hidden.
            if ((cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getPhoneEditText(activity)?.text?.length ?: 0) > 0) {
                cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getPhoneEditText(activity)?.setDeleteVisible(true)
            }
            cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getPhoneUnderline(activity)?.setBackgroundColor(android.graphics.Color.parseColor("#ff6422"))
        } else {
            // On focus loss the icon is hidden whatever the text length.
            cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getPhoneUnderline(activity)?.setBackgroundColor(android.graphics.Color.parseColor("#e5e5e5"))
            cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity.getPhoneEditText(activity)?.setDeleteVisible(false)
        }
    }
}
