/*
 * Focus handler that acts on the code field and verifyUnderline. Gaining focus tints the underline
 * and shows delete only when the field has text. Losing focus resets the tint and always hides
 * delete.
 */
package app.login.listeners

class ForgetPassWordPhoneFocusListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : android.view.View.OnFocusChangeListener {
    override fun onFocusChange(view: android.view.View?, hasFocus: Boolean) {
        if (hasFocus) {
            if ((activity.codeEditText?.text?.length ?: 0) > 0) {
                activity.codeEditText?.setDeleteVisible(true)
            }
            activity.verifyUnderline?.setBackgroundColor(android.graphics.Color.parseColor("#ff6422"))
        } else {
            activity.verifyUnderline?.setBackgroundColor(android.graphics.Color.parseColor("#e5e5e5"))
            activity.codeEditText?.setDeleteVisible(false)
        }
    }
}
