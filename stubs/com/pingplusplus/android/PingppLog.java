/* Stand-in for the Ping++ SDK's logger (a payment service, not served here): writes to logcat, tag "PING++". */
package com.pingplusplus.android;

import android.util.Log;

public final class PingppLog {
    private static final String TAG = "PING++";

    private PingppLog() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Exception e) {
        Log.w(TAG, e);
    }
}
