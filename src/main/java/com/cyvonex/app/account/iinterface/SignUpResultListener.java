package com.cyvonex.app.account.iinterface;

/** Told the result code of a sign-up and the new user's id (null when only the code is known). */
public interface SignUpResultListener {
    void onResult(int returnCode, String userId);
}
