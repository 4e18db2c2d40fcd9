/*
 * Holds a process-wide debug flag that init sets and isDebug reads, together with static entry
 * points named by log level (v, d, i, w, e), each taking a tag, a message and optionally a
 * Throwable.
 */
package com.cyvonex.parentback.utils;

public final class BPDebugLog {
    
    public static final String PREFIX = "cyvonex_";

    /**
     * Public and mutable, so code can also assign it directly; init is the only setter in this
     * class.
     */
    public static boolean DEBUG = false;

    public static void init(boolean isDebug){
        DEBUG = isDebug;
    }

    public static boolean isDebug(){
        return DEBUG;
    }

    public static void v(final String tag, final String msg) {
    }

    public static void v(final String tag, final String msg, final Throwable tr) {
    }

    public static void d(final String tag, final String msg) {
    }

    public static void d(final String tag, final String msg, final Throwable tr) {
    }

    public static void i(final String tag, final String msg) {
    }

    public static void i(final String tag, final String msg, final Throwable tr) {
    }

    public static void w(final String tag, final String msg) {
    }

    public static void w(final String tag, final String msg, final Throwable tr) {
    }

    public static void e(final String tag, final String msg) {
    }

    public static void e(final String tag, final String msg, final Throwable tr) {
    }


}
