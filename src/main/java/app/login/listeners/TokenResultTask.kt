/*
 * Handles a login token result on the activity: it clears the loading indicators, parses the JSON
 * into a TokenRet and branches on its code. If the JSON cannot be parsed, the login page is
 * closed. Codes "700000" and "700001" either close the screen or open verification-code login, and
 * each logs a tracking event. Any other code is logged through the activity and then handled by
 * the preLogin flag.
 */
package app.login.listeners

import app.login.region.LoginConfig
import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity
import com.alibaba.fastjson.JSON
import com.mobile.auth.gatewayauth.model.TokenRet
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class TokenResultTask(val activity: OneLoginActivity, val tokenJson: String) : Runnable {
    override fun run() {
        activity.dismissLoadingDialog()
        activity.authHelper!!.hideLoginLoading()

        // Any parse failure becomes null instead of throwing, so it goes to the quit path below.
        val ret: TokenRet? = try {
            JSON.parseObject(tokenJson, TokenRet::class.java)
        } catch (e: Exception) {
            null
        }

        if (ret == null) {
            activity.authHelper!!.hideLoginLoading()
            activity.authHelper!!.quitLoginPage()
            return
        }

        when (val code = ret.code) {
            "700000" -> {
                // When logEnabled is true the activity finishes; otherwise the whole task moves to
                // the background.
                if (LoginConfig.logEnabled) {
                    activity.finish()
                }else{
                    activity.moveTaskToBack(true)
                }
                VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_onlogin_back"
                }.run {
                    VKAELogger.log(this, 4, VKAELogDest.DEST_S)
                }
            }

            "700001" -> {
                activity.openVerifyCodeLogin()

                VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_onlogin_otherLogin"
                }.run {
                    VKAELogger.log(this, 4, VKAELogDest.DEST_S)
                }
            }
            else -> {
                activity.logTrackEvent(code)

                // Clearing preLogin first means only the first unknown code falls back to code
                // login; later ones just show a toast.
                if (activity.preLogin) {
                    activity.preLogin = false
                    activity.openVerifyCodeLogin()
                } else {
                    activity.showToast("网络异常，请输入手机号登录")
                }
            }
        }
    }
}
