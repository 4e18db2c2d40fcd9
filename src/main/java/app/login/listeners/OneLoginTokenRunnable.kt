package app.login.listeners

class OneLoginTokenRunnable(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity) : Runnable {
    override fun run() {

        // UI setup and the loading dialog both come before the token request.
        cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity.runSetupAuthUi(activity)

        cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity.runShowLoadingDialog(activity)

        // A null helper skips the request silently.
        cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity.getAuthHelper(activity)?.getLoginToken(activity, 5000)
    }
}
