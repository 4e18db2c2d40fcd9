/*
 * Focus handler acting on the binding screen's verification-code field and verifyUnderline. Focus
 * tints the underline and shows delete only when text exists. Blur resets the tint and hides
 * delete.
 */
package app.login.listeners

class MobileBindPhoneFocusListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : android.view.View.OnFocusChangeListener {
    override fun onFocusChange(view: android.view.View?, hasFocus: Boolean) {
        if (hasFocus) {
            if ((activity.verifyCodeEditText?.text?.length ?: 0) > 0) {
                activity.verifyCodeEditText?.setDeleteVisible(true)
            }
            activity.verifyUnderline?.setBackgroundColor(android.graphics.Color.parseColor("#ff6422"))
        } else {
            activity.verifyUnderline?.setBackgroundColor(android.graphics.Color.parseColor("#e5e5e5"))
            activity.verifyCodeEditText?.setDeleteVisible(false)
        }
    }
}
