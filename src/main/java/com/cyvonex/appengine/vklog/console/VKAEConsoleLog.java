/*
 * Writes log entries to Android logcat, and only when both the app debug flag and the logger
 * client's common-config debug mode are on. A JSON entry prints its "content" field, or the whole
 * JSON text when that field is empty, and a bean entry prints its JSON string. The tag is the
 * config prefix when one is set. Level values other than the five exact ones listed are dropped
 * without output.
 */
package com.cyvonex.appengine.vklog.console;

import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

public class VKAEConsoleLog implements ILog {

    /**
     * Default tag, kept only when the common config has an empty prefix.
     */
    public String tag = "vkEngineLog";

    /**
     * The prefix is read once here, so a prefix changed later in the config does not change this
     * instance's tag.
     */
    public VKAEConsoleLog() {
        if (!TextUtils.isEmpty(VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix())) {
            tag = VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix();
        }
    }

    @Override
    public void logLevel(JSONObject jsonLog, int logLevelValue, VKAELogDest vklogDest) {
        // Both flags must be true, so a debug build with config debug mode off still logs nothing.
        if(!ApplicationHelper.isDebug()||!VKAELoggerClient.getInstance().getCommonConfig().isDebugMode()){
            return;
        }
        // A null jsonLog logs an empty string; for {"content":""} optString gives "" and the whole
        // object text is printed instead.
        String content = "";
        if (jsonLog != null) {
            content = jsonLog.optString("content");
            if (TextUtils.isEmpty(content)) {
                content = jsonLog.toString();
            }
        }
        // Level values are bit flags: 1 verbose, 2 debug, 4 info, 8 warn, 16 error
        if (logLevelValue == 1) {
            v(tag, content);
        } else if (logLevelValue == 2) {
            d(tag, content);
        } else if (logLevelValue == 4) {
            i(tag, content);
        } else if (logLevelValue == 8) {
            w(tag, content);
        } else if (logLevelValue == 16) {
            e(tag, content);
        }
    }

    @Override
    public void logLevel(VKAEBean log, int logLevelValue, VKAELogDest vklogDest) {
        if(!ApplicationHelper.isDebug()||!VKAELoggerClient.getInstance().getCommonConfig().isDebugMode()){
            return;
        }
        // Levels are matched exactly, so a combined value such as 3 (verbose plus debug) matches
        // no branch and nothing is logged.
        if (logLevelValue == 1) {
            // The bean must not be null here, since getJsonStr is called on it directly.
            v(tag, log.getJsonStr());
        } else if (logLevelValue == 2) {
            d(tag, log.getJsonStr());
        } else if (logLevelValue == 4) {
            i(tag, log.getJsonStr());
        } else if (logLevelValue == 8) {
            w(tag, log.getJsonStr());
        } else if (logLevelValue == 16) {
            e(tag, log.getJsonStr());
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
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

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
