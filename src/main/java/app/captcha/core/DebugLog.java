/*
 * Process-wide switch for info-level Log output; messages are dropped unless enabled has been set
 * true, and it starts false.
 */
package app.captcha.core;

import android.util.Log;

public class DebugLog {

    public static boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
