/*
 * Thin entry points for opening the login route and logging out through AccountManager.
 */
package app.live.pending

import android.content.Context
import routing.core.impl.base.Router

object LoginNavigator {
  fun openLogin(context: Context) {
    Router.getInstance().build("/login/login").navigation()
  }

  fun logout() {
    AccountManager.logout()
  }
}
