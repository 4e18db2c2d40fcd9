package com.cyvonex.appengine.vklog.file;

import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends entries at or above the configured file level to {@code <logPath>/vklog/vklog-<day>.log},
 * one line each: time, level, JSON. Without a log path (no Application yet) entries are dropped.
 */
public class VKAEFileLog implements ILog {
    private static final String TAG = "VKAEFileLog";

    @Override
    public void logLevel(JSONObject jsonLog, int logLevelValue, VKAELogDest vklogDest) {
        write(logLevelValue, jsonLog == null ? "" : jsonLog.toString());
    }

    @Override
    public void logLevel(VKAEBean log, int logLevelValue, VKAELogDest vklogDest) {
        write(logLevelValue, log == null ? "" : log.getJsonStr());
    }

    /** The file entries of a day go to; null without a log path. */
    public static File logFile(Date day) {
        String dir = VKAELoggerClient.getInstance().getCommonConfig().getLogPath();
        if (TextUtils.isEmpty(dir)) return null;
        String name = "vklog-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day) + ".log";
        return new File(new File(dir, "vklog"), name);
    }

    private static synchronized void write(int level, String text) {
        if (level < VKAELoggerClient.getInstance().getCommonConfig().getFileLogLevel()) return;
        Date now = new Date();
        File f = logFile(now);
        if (f == null) return;
        File parent = f.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        try (Writer w = new FileWriter(f, true)) {
            w.write(time + " " + level + " " + text + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + f + ": " + e);
        }
    }
}
