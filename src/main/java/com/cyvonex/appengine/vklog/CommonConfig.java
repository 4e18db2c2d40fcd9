/*
 * Carries the logging settings given to VKAELoggerClient.init: the log file path, the sensor
 * upload URL and prefix, the per-target log levels, the debug flag and the APM product id. The
 * getters for logPath and saUrl substitute defaults when the value is null or empty, while the
 * public fields keep the raw value.
 */
package com.cyvonex.appengine.vklog;

import android.text.TextUtils;

/**
 * description: vklogger初始化对象
 */
public class CommonConfig {

    public String logPath;

    /**
     * These levels stay 4 only when nothing sets them; AELogMedusa always overwrites them with
     * changeLevel results, which are 1, 2, 4, 8 or 16.
     */
    public int fileLogLevel= 4;
    public int sensorLogLevel=4;
    public int apmLogLevel=4;

    public String saUrl;

    public boolean debugMode;
    public String saPrefix;

    public String productId;

    public CommonConfig() {}

    /**
     * Leaves saPrefix null; set it afterwards with setSaPrefix when it is needed.
     */
    public CommonConfig(String logPath, String saUrl, int fileLogLevel, int sensorLogLevel, int apmLogLevel,String productId,boolean debugMode) {
        this.logPath = logPath;
        this.saUrl = saUrl;
        this.fileLogLevel = fileLogLevel;
        this.sensorLogLevel = sensorLogLevel;
        this.apmLogLevel = apmLogLevel;
        this.debugMode = debugMode;
        this.productId = productId;
    }

    /**
     * An empty path falls back to the client's cache directory, which needs VKAELoggerClient.init
     * to have stored the Application first.
     */
    public String getLogPath() {
        if (TextUtils.isEmpty(logPath)){
            return VKAELoggerClient.getInstance().getDefaultPath();
        }
        return logPath;
    }
    /**
     * Returns a fixed built-in URL when saUrl is null or empty.
     */
    public String getSaUrl() {
        if (TextUtils.isEmpty(saUrl)){
            return "https://analytics.example/sa?project=universe";
        }
        return saUrl;
    }
    public int getFileLogLevel() {
        return fileLogLevel;
    }

    public int getSensorLogLevel() {
        return sensorLogLevel;
    }

    public int getApmLogLevel() {
        return apmLogLevel;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getProductId() {
        return productId;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setSaUrl(String saUrl) {
        this.saUrl = saUrl;
    }

    public void setFileLogLevel(int fileLogLevel) {
        this.fileLogLevel = fileLogLevel;
    }

    public void setSensorLogLevel(int sensorLogLevel) {
        this.sensorLogLevel = sensorLogLevel;
    }

    public void setApmLogLevel(int apmLogLevel) {
        this.apmLogLevel = apmLogLevel;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSaPrefix() {
        return saPrefix;
    }

    public void setSaPrefix(String saPrefix) {
        this.saPrefix = saPrefix;
    }

}
