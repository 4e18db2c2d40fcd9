package com.cyvonex.app.account.iinterface;

/** Told the result code of a login and, on success, the access token. */
public interface LoginResultListener {
    void onResult(int returnCode, String accessToken);
}
