package com.cyvonex.app.account.iinterface;

/** Told the result code of checking for and fetching the account. */
public interface CheckAndGetAccountListener {
    void onResult(int returnCode);
}
