package com.cyvonex.appengine.vklog;

import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

import java.util.Map;

/**
 * The one entry point for logging: hands an entry to each output named by the destination bits
 * (console, file, sensor, apm) that {@link VKAELoggerClient#init} made. A failing output never
 * reaches the caller.
 */
public final class VKAELogger {
    private VKAELogger() {}

    /** Level values: 1 verbose, 2 debug, 4 info, 8 warn, 16 error. Default destination: sensor. */
    public static void log(VKAEBean bean, int level) {
        log(bean, level, VKAELogDest.DEST_S);
    }

    public static void log(VKAEBean bean, int level, VKAELogDest dest) {
        if (bean == null || dest == null) return;
        for (Map.Entry<String, ILog> e : VKAELoggerClient.getInstance().getLogers().entrySet()) {
            if (!wants(e.getKey(), dest)) continue;
            try {
                e.getValue().logLevel(bean, level, dest);
            } catch (RuntimeException ex) {
                android.util.Log.w("VKAELogger", e.getKey() + " failed: " + ex);
            }
        }
    }

    public static void log(JSONObject json, int level, VKAELogDest dest) {
        if (json == null || dest == null) return;
        for (Map.Entry<String, ILog> e : VKAELoggerClient.getInstance().getLogers().entrySet()) {
            if (!wants(e.getKey(), dest)) continue;
            try {
                e.getValue().logLevel(json, level, dest);
            } catch (RuntimeException ex) {
                android.util.Log.w("VKAELogger", e.getKey() + " failed: " + ex);
            }
        }
    }

    static boolean wants(String name, VKAELogDest dest) {
        switch (name) {
            case "console": return dest.has(VKAELogDest.DEST_C);
            case "file": return dest.has(VKAELogDest.DEST_F);
            case "sensor": return dest.has(VKAELogDest.DEST_S);
            case "apm": return dest.has(VKAELogDest.DEST_A);
            default: return true;
        }
    }
}
