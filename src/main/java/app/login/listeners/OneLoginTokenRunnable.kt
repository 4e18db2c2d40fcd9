/*
 * Configures the auth UI, shows loading, then requests a token; a null authHelper skips only the
 * request.
 */
package app.login.listeners

class OneLoginTokenRunnable(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity) : Runnable {
    override fun run() {

        activity.setupAuthUi()

        activity.showLoadingDialog()

        activity.authHelper?.getLoginToken(activity, 5000)
    }
}
