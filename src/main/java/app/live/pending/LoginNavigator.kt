package app.live.pending

import android.content.Context
import f.u.b.a.h_2

object LoginNavigator {
  fun openLogin(context: Context) {
    h_2.b().a("/login/login").navigation()
  }

  fun logout() {
    // Clears the stored account and pushes LOGOUT to already created live data.
    AccountManager.logout()
  }
}
