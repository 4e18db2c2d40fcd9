package com.cyvonex.appengine.vklog.base;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

/** One log output (console, file, sensor, apm). Level values are bit flags: 1 v, 2 d, 4 i, 8 w, 16 e. */
public interface ILog {
    void logLevel(JSONObject jsonLog, int logLevelValue, VKAELogDest vklogDest);

    void logLevel(VKAEBean log, int logLevelValue, VKAELogDest vklogDest);
}
