/*
 * Wraps the Android Log class with a global switch: every logging method does nothing until
 * enable() is called. There is no disable method, though the public field can be reset directly.
 */
package f.u.l.logging;

import android.util.Log;

public class Logger2 {

    public static final String TAG = "playbacksdk";

    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void info(Object msg) {
        if (enabled) {
            // When logging is enabled, msg must be non-null, because toString is called on it.
            Log.i(TAG, msg.toString());
        }
    }

    public static void debug(Object msg) {
        if (enabled) {
            Log.d(TAG, msg.toString());
        }
    }

    public static void error(Object msg) {
        if (enabled) {
            Log.e(TAG, msg.toString());
        }
    }


    /**
     * These overloads take their own tag parameter, which shadows the class TAG constant.
     */
    public static void info(String TAG, Object msg) {
        if (enabled) {
            Log.i(TAG, msg.toString());
        }
    }

    public static void debug(String TAG, Object msg) {
        if (enabled) {
            Log.d(TAG, msg.toString());
        }
    }

    public static void error(String TAG, Object msg) {
        if (enabled) {
            Log.e(TAG, msg.toString());
        }
    }
}
