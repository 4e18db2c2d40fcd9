package com.cyvonex.app.account.iinterface;

/** Told of a logout: before it starts, just before the account is dropped and after (main logout or not). */
public interface AccountStateChangeListener {
    void onPreLogout();

    void onLogoutBefore(boolean isMainLogout);

    void onLogoutAfter(boolean isMainLogout);
}
