/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): its debug trail of bridge calls,
   written to the log. */
package com.cyvonex.libs.hyper;

import android.util.Log;

import org.json.JSONObject;

public final class DebugUtil {
    private static final String TAG = "hyper";

    public static void trackParse(String url, String module, String method, String callbackId) {
        Log.d(TAG, "call " + module + "/" + method + " #" + callbackId + " <- " + url);
    }

    public static void trackErrorMessage(String url, String message) {
        Log.w(TAG, message + ": " + url);
    }

    public static void trackH5Callback(String callbackId, JSONObject response) {
        Log.d(TAG, "answer #" + callbackId + ": " + response);
    }
}
