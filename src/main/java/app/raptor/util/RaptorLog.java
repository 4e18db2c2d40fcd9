/*
 * Static helpers that pass a message to the Android log at debug, info, warn or error level, using
 * either a caller-supplied tag or the fixed tag "raptor". The message is turned into a string with
 * toString, so passing a null object throws a NullPointerException.
 */
package app.raptor.util;

import android.util.Log;

/**
 * @desc 日志
 */
public class RaptorLog {

    public static final String TAG = "raptor";
    public static final boolean DEBUG = true;


    public static void debug(String tag, Object o) {
        Log.d(tag, o.toString());
    }

    public static void error(String tag, Object o) {
        Log.e(tag, o.toString());
    }

    public static void info(String tag, Object o) {
        Log.i(tag, o.toString());
    }

    /**
     * Logs at error level, the same as error.
     */
    public static void severe(String tag, Object o) {
        Log.e(tag, o.toString());
    }

    public static void warn(String tag, Object o) {
        Log.w(tag, o.toString());
    }

    public static void debug( Object o) {
        // Uses the literal "raptor", which matches TAG.
        Log.d("raptor", o.toString());
    }

    public static void error(Object o) {
        Log.e("raptor", o.toString());
    }

    public static void info(Object o) {
        Log.i("raptor", o.toString());
    }

    public static void severe( Object o) {
        Log.e("raptor", o.toString());
    }

    public static void warn( Object o) {
        Log.w("raptor", o.toString());
    }

}
