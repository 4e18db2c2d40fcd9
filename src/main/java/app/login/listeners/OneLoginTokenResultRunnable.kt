/*
 * Handles the raw token result of one-tap login. It first closes the loading dialog, then parses
 * the JSON into TokenRet and branches on its result code.
 */
package app.login.listeners

import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity
import com.alibaba.fastjson.JSON
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * 登录结果任务
 */
class OneLoginTokenResultRunnable(val activity: OneLoginActivity, val token: String): Runnable {
    override fun run() {
        activity.dismissLoadingDialog()
        // Any parse exception becomes null, so a malformed string closes the login page instead of
        // crashing.
        val tokenRet = try {
            JSON.parseObject(token, TokenRet::class.java)
        } catch (e: Exception) {
            null
        }
        if (tokenRet == null) {
            activity.authHelper?.hideLoginLoading()
            activity.authHelper?.quitLoginPage()
            return
        }
        val code = tokenRet.code
        activity.logTrackEvent(code)
        // Codes are compared as strings. A null or unknown code falls to the else branch, which
        // hides the loading.
        when (code) {
            //获取Token成功
            "600000" -> {
                activity.loginWithToken(tokenRet.token)
            }
            "600001" -> activity.preLogin = false

            else -> activity.authHelper?.hideLoginLoading()
        }
    }
}
