/*
 * Thin wrapper over android.util.Log that writes under one fixed tag. It drops every message
 * unless a RookieConfig is registered in RookieConfigHolder and reports logging as enabled. All
 * five levels run the same check before writing, so messages logged before setInstance, or while
 * logging is disabled, are discarded.
 */
package rookie.config.internal;

import android.util.Log;

public class RookieLogger {
    public static final String LOG_TAG = "RookieConfig >>>";

    public static void debug(String msg) {
        if (RookieConfigHolder.getInstance() != null &&
                RookieConfigHolder.getInstance().isLogEnabled()) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void verbose(String msg) {
        if (RookieConfigHolder.getInstance() != null &&
                RookieConfigHolder.getInstance().isLogEnabled()) {
            Log.v(LOG_TAG, msg);
        }
    }

    public static void info(String msg) {
        if (RookieConfigHolder.getInstance() != null &&
                RookieConfigHolder.getInstance().isLogEnabled()) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (RookieConfigHolder.getInstance() != null &&
                RookieConfigHolder.getInstance().isLogEnabled()) {
            Log.w(LOG_TAG, msg);
        }
    }

    public static void error(String msg) {
        if (RookieConfigHolder.getInstance() != null &&
                RookieConfigHolder.getInstance().isLogEnabled()) {
            Log.e(LOG_TAG, msg);
        }
    }
}
