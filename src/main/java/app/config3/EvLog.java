/*
 * Routes the evaluation's log calls to android.util.Log. The verbose and debug paths read the
 * static EvaluateConfig.debugEnabled on each call, so changing it takes effect at once. Info,
 * warning and error lines always print.
 */
package app.config3;

import android.util.Log;

/**
 * The speech evaluation's log: debug and verbose lines only when EvaluateConfig.debugEnabled.
 */
public class EvLog {

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * The throwable's full stack trace goes on a new line after the message, so it is dropped
     * along with the message while debug logging is off.
     */
    public static void logDebug(String tag, String msg, Throwable t) {
        d(tag, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void logVerbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        w(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (EvaluateConfig.debugEnabled) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (EvaluateConfig.debugEnabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
