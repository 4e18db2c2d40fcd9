/* Stand-in for the Ping++ SDK's settings holder (a payment service, not served here): whether the payment
   page ignores result URLs and hides its title bar; both off, as the SDK starts. */
package com.pingplusplus.android;

public final class PingppObject {
    private static final PingppObject INSTANCE = new PingppObject();

    public boolean ignoreResultUrl;
    public boolean ignoreTitleBar;

    public static PingppObject getInstance() {
        return INSTANCE;
    }
}
