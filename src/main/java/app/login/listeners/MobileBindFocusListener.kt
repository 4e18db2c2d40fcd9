/*
 * Focus handler for the binding screen's phone field. Focus tints phoneUnderline and shows the
 * delete control only if text is present. Blur restores the other tint and always hides delete.
 */
package app.login.listeners

class MobileBindFocusListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : android.view.View.OnFocusChangeListener {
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
