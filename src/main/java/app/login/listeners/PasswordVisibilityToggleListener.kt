package app.login.listeners

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity
import cn.com.cyvonex.engine.suits.vkloginui.R

class PasswordVisibilityToggleListener(val activity: LoginWithPasswordActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // Visible text switches to masked; any other method, including none, switches to visible.
        if (LoginWithPasswordActivity.getPasswordEditText(activity)?.transformationMethod is HideReturnsTransformationMethod) {
            LoginWithPasswordActivity.getPasswordEditText(activity)?.transformationMethod = PasswordTransformationMethod.getInstance()
            LoginWithPasswordActivity.getPasswordToggleView(activity)?.setImageResource(R.drawable.vklogin_icon_password_hide)
        } else {
            LoginWithPasswordActivity.getPasswordEditText(activity)?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            LoginWithPasswordActivity.getPasswordToggleView(activity)?.setImageResource(R.drawable.vklogin_icon_password_see)
        }

        // Changing the transformation method can reset the cursor, so a focused, non-empty field
        // gets its cursor moved back to the end.
        val password = LoginWithPasswordActivity.getPasswordEditText(activity)?.text?.toString()
        if (LoginWithPasswordActivity.getPasswordEditText(activity)?.hasFocus() == true) {
            if (!TextUtils.isEmpty(password)) {
                LoginWithPasswordActivity.getPasswordEditText(activity)?.setSelection(password?.length ?: 0)
            }
        }
    }
}
