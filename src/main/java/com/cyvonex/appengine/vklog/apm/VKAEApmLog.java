package com.cyvonex.appengine.vklog.apm;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * APM output. The APM service SDK is not part of this build, so the entries at or above the
 * configured APM level are kept in memory (the last {@link #MAX} of them, see {@link #recent()})
 * and written to logcat under the tag "VKAEApm" with the product and user they belong to.
 */
public class VKAEApmLog implements ILog {
    private static final String TAG = "VKAEApm";
    public static final int MAX = 200;

    private static String productId;
    private static String userId;
    private static final List<String> RECENT = new ArrayList<>();

    public static void initApmConfig(Application application, String productId) {
        VKAEApmLog.productId = productId;
    }

    public static void setApmConfig(String productId, String userId) {
        VKAEApmLog.productId = productId;
        VKAEApmLog.userId = userId;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getUserId() {
        return userId;
    }

    public static List<String> recent() {
        synchronized (RECENT) {
            return Collections.unmodifiableList(new ArrayList<>(RECENT));
        }
    }

    @Override
    public void logLevel(JSONObject jsonLog, int logLevelValue, VKAELogDest vklogDest) {
        report(logLevelValue, jsonLog == null ? "{}" : jsonLog.toString());
    }

    @Override
    public void logLevel(VKAEBean log, int logLevelValue, VKAELogDest vklogDest) {
        report(logLevelValue, log == null ? "{}" : log.getJsonStr());
    }

    private static void report(int level, String json) {
        if (level < VKAELoggerClient.getInstance().getCommonConfig().getApmLogLevel()) return;
        String line = "product=" + (TextUtils.isEmpty(productId) ? "-" : productId)
                + " user=" + (TextUtils.isEmpty(userId) ? "-" : userId) + " level=" + level + " " + json;
        synchronized (RECENT) {
            RECENT.add(line);
            if (RECENT.size() > MAX) RECENT.remove(0);
        }
        Log.i(TAG, line);
    }
}
