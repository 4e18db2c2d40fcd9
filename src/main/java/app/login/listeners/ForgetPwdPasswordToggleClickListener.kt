/*
 * Toggles the forget-password field between plain and masked text, swaps the eye icon to match,
 * and then puts the cursor back at the end of the text.
 */
package app.login.listeners

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity
import cn.com.cyvonex.engine.suits.vkloginui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * # ForgetPwdPasswordToggleClickListener
 *
 * 忘记密码页-密码显示/隐藏点击监听器
 *
 */
class ForgetPwdPasswordToggleClickListener(private val activity: ForgetPassWordActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The text counts as shown only when the method is HideReturnsTransformationMethod. Any
        // other method, including none or a null field, takes the else branch, which reveals the
        // text. With a null field, only the icon changes.
        if (activity.passwordEditText?.transformationMethod is HideReturnsTransformationMethod) {
            activity.passwordEditText?.transformationMethod = PasswordTransformationMethod.getInstance()
            activity.passwordSeeButton?.setImageResource(R.drawable.vklogin_icon_password_hide)
        } else {
            activity.passwordEditText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            activity.passwordSeeButton?.setImageResource(R.drawable.vklogin_icon_password_see)
        }
        //切换显示方式后把光标移到文本末尾
        val text = activity.passwordEditText?.text?.toString()
        // Changing the transformation method can reset the cursor. So a focused, non-empty field
        // gets its selection set at the text length, for example index 8 for an 8-character
        // password. An unfocused or empty field is left alone.
        if (activity.passwordEditText?.hasFocus() == true && !TextUtils.isEmpty(text)) {
            activity.passwordEditText?.setSelection(text?.length ?: 0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
