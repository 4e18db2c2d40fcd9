/*
 * View delegate for the auth page whose view-created hook does nothing.
 */
package app.login.listeners

class AuthViewDelegate : com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate() {
    override fun onViewCreated(view: android.view.View) {

    }
}
