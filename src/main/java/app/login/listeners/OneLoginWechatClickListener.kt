/*
 * Custom auth-page control handler that starts WeChat login only after the privacy terms are
 * checked, and logs the click afterward.
 */
package app.login.listeners

class OneLoginWechatClickListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity) : com.mobile.auth.gatewayauth.CustomInterface {
    override fun onClick(context: android.content.Context?) {
        // If privacy is unchecked, it shows a toast and returns, so neither WeChat login nor the
        // analytics event happens.
        if (!activity.privacyChecked) {
            activity.showToast("\u8bf7\u540c\u610f\u670d\u52a1\u6761\u6b3e")
            return
        }

        activity.openWeChatLogin()

        val bean = com.cyvonex.appengine.vklog.bean.VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_onlogin_loginWithWechat"
        com.cyvonex.appengine.vklog.VKAELogger.log(bean, 4, com.cyvonex.appengine.vklog.VKAELogDest.DEST_S)
    }
}
