/* Stand-in for the carrier one-click login SDK (number authentication, a sign-in service not reachable
   here): the listener that gets the SDK's results as JSON text {"code", "msg", "token"}. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
