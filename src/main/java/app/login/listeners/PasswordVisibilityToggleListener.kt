/*
 * Toggles the password field between masked and plain text and swaps the eye icon to match.
 */
package app.login.listeners

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.R

class PasswordVisibilityToggleListener(val activity: LoginWithPasswordActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // Only HideReturnsTransformationMethod counts as visible. A null or password method means
        // the next click reveals the text and shows the "see" icon.
        if (activity.passwordEditText?.transformationMethod is HideReturnsTransformationMethod) {
            activity.passwordEditText?.transformationMethod = PasswordTransformationMethod.getInstance()
            activity.passwordToggleView?.setImageResource(R.drawable.vklogin_icon_password_hide)
        } else {
            activity.passwordEditText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            activity.passwordToggleView?.setImageResource(R.drawable.vklogin_icon_password_see)
        }

        val password = activity.passwordEditText?.text?.toString()
        // Changing the transformation method can move the cursor, so a focused, non-empty field
        // has it put back at the end. For "abc1" the selection becomes 4. An unfocused or empty
        // field is left alone, and so is a null field.
        if (activity.passwordEditText?.hasFocus() == true) {
            if (!TextUtils.isEmpty(password)) {
                activity.passwordEditText?.setSelection(password?.length ?: 0)
            }
        }
    }
}
