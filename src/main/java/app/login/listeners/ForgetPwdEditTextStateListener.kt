/*
 * Calls ForgetPassWordActivity.updateLoginButton on every edit-state change of the watched field,
 * ignoring the editorState value.
 */
package app.login.listeners

import cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText

/**
 * # ForgetPwdEditTextStateListener
 *
 * 忘记密码页-编辑状态监听器
 *
 */
class ForgetPwdEditTextStateListener(private val activity: ForgetPassWordActivity) : NewClearEditText.EditTextStateListener {

    override fun editTextStateChange(editorState: Int) {
        activity.updateLoginButton()
    }
}
