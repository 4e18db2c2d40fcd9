/* Stand-in for the Bugly crash-reporting SDK (a crash-reporting service: the real one sends each report to
   its own servers and carries native crash handlers). It does the local part: it catches uncaught
   exceptions, asks the app's callback for its extra data, writes the report with the user id, channel and
   user data to the log (tag "CrashReport") and hands the crash on to the handler that was there before. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static String userId;
    private static String channel;
    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static CrashHandleCallback callback;

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    public static void initCrashReport(Context context, String crashAppId, boolean debug, UserStrategy strategy) {
        appId = crashAppId;
        callback = strategy == null ? null : strategy.callback;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof Handler)) Thread.setDefaultUncaughtExceptionHandler(new Handler(previous));
        Log.i(TAG, "crash reporting on for app " + crashAppId + (debug ? " (debug)" : ""));
    }

    private static class Handler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Handler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            report(e);
            if (previous != null) previous.uncaughtException(thread, e);
        }
    }

    private static synchronized void report(Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        Map<String, String> extra = new LinkedHashMap<>(userData);
        if (callback != null) {
            Map<String, String> more = callback.onCrashHandleStart(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack.toString());
            if (more != null) extra.putAll(more);
            callback.onCrashHandleStart2GetExtraDatas(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack.toString());
        }
        Log.e(TAG, "crash report app=" + appId + " user=" + userId + " channel=" + channel + " data=" + extra + "\n" + stack);
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static synchronized void setAppChannel(Context context, String appChannel) {
        channel = appChannel;
    }
}
