/*
 * Forwards log messages to android.util.Log at error, info, verbose and debug levels, prefixing
 * each tag with TAG_PREFIX. Every method checks the shared static enabled flag first, so nothing
 * is written until setEnabled(true) is called, because the flag starts false.
 */
package app.logging;

import android.util.Log;

/** 
 * Simple static logger that supports toggling log output at runtime.
 */
public final class AppLogger {
    //测试调试日志开关
    public static boolean enabled = false;

    /**
     * Prefix prepended to the actual logging tag. 
     */
    public static final String TAG_PREFIX = "eduapp_";

	public static boolean isEnabled() {
        return enabled;
    }

	public static void error(String tag, String msg) {
        if (enabled) {
            // With tag "net", the message is logged under the tag "eduapp_net".
            Log.e(TAG_PREFIX + tag, msg);
        }
    }
	
	public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(TAG_PREFIX + tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, msg);
        }
    }
    
    /**
     * Writes at verbose level exactly as verbose does, since both end in Log.v with the same
     * prefixed tag.
     */
    public static void verboseAlt(String tag, String msg) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, msg);
        }
    }
    
    /**
     * Takes effect for every later call on any logging method, since all of them read this one
     * static field.
     */
    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }

    /**
     * The overloads taking a Throwable pass it through to Log, so its stack trace is written along
     * with the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(TAG_PREFIX + tag, msg, tr);
        }
    }
    
    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.i(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, msg, tr);
        }
    }
    
    public static void verboseAlt(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.d(TAG_PREFIX + tag, msg, tr);
        }
    }
}
