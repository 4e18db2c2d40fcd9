/*
 * Focus handler for the forgotten-password phone field. Gaining focus tints phoneUnderline and
 * shows the delete control only when the field has text. Losing focus restores the other tint and
 * always hides delete.
 */
package app.login.listeners

class ForgetPassWordFocusListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : android.view.View.OnFocusChangeListener {
    override fun onFocusChange(view: android.view.View?, hasFocus: Boolean) {
        if (hasFocus) {
            if ((activity.phoneEditText?.text?.length ?: 0) > 0) {
                activity.phoneEditText?.setDeleteVisible(true)
            }
            activity.phoneUnderline?.setBackgroundColor(android.graphics.Color.parseColor("#ff6422"))
        } else {
            activity.phoneUnderline?.setBackgroundColor(android.graphics.Color.parseColor("#e5e5e5"))
            activity.phoneEditText?.setDeleteVisible(false)
        }
    }
}
