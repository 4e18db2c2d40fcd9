/*
 * Process-wide singleton that owns the logging setup. init stores the Application and
 * CommonConfig, registers loggers under the keys console, file, sensor and apm, and starts the
 * sensor back end and, when a product id is set, the APM one. Later calls read the config through
 * getCommonConfig and the loggers through getLogers, and setUserId passes a user id on to the back
 * ends. init must run before getDefaultPath, which reads the stored Application.
 */
package com.cyvonex.appengine.vklog;

import android.app.Application;
import android.text.TextUtils;

import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vklog.apm.VKAEApmLog;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.console.VKAEConsoleLog;
import com.cyvonex.appengine.vklog.file.VKAEFileLog;
import com.cyvonex.appengine.vklog.sensor.VKAESensorLog;

import java.util.HashMap;

public class VKAELoggerClient {

    public Application context;
    public CommonConfig commonConfig;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance; the
     * field is public, so other code can also assign it directly.
     */
    public static volatile VKAELoggerClient INSTANCE;

    /**
     * Keyed by target name; calling init again puts a new logger under each key, replacing the old
     * one.
     */
    public HashMap<String, ILog> logers = new HashMap<>();

    public static VKAELoggerClient getInstance() {
        if (INSTANCE == null) {
            synchronized (VKAELoggerClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VKAELoggerClient();
                }
            }
        }
        return INSTANCE;
    }


    public void init(Application application, CommonConfig commonConfig) {
        context = application;
        this.commonConfig = commonConfig;
        logers.put("console", new VKAEConsoleLog());
        logers.put("file", new VKAEFileLog());
        logers.put("sensor", new VKAESensorLog());

        logers.put("apm", new VKAEApmLog());

        // Sensor debug mode needs both the config flag and ApplicationHelper.isDebug(); false from
        // isDebug keeps it off whatever the config says.
        VKAESensorLog.initSensorConfig(application, commonConfig.isDebugMode() && ApplicationHelper.isDebug());
        // APM starts only for a non-empty product id, so a config without an apm section leaves
        // APM uninitialised.
        if (commonConfig != null && !TextUtils.isEmpty(commonConfig.getProductId())) {
            VKAEApmLog.initApmConfig(application, commonConfig.getProductId());
        }
    }

    /**
     * Before init this creates and keeps an all-default CommonConfig, so callers get levels of 4
     * instead of null.
     */
    public CommonConfig getCommonConfig() {
        if (commonConfig == null) {
            commonConfig = new CommonConfig();
        }
        return commonConfig;
    }


    public HashMap<String, ILog> getLogers() {
        return logers;
    }

    /**
     * Null or empty ids are ignored; APM gets the id only when a product id was configured, while
     * the sensor back end gets every non-empty id.
     */
    public void setUserId(String userId){

        if (TextUtils.isEmpty(userId)){
            return;
        }
        if (commonConfig != null && !TextUtils.isEmpty(commonConfig.getProductId())){
            VKAEApmLog.setApmConfig(commonConfig.getProductId(),userId);
        }
        VKAESensorLog.setUserId(userId);
    }

    /**
     * Needs init to have stored the Application; before that, context is null.
     */
    public String getDefaultPath() {
        return context.getCacheDir().getAbsolutePath();
    }

}
