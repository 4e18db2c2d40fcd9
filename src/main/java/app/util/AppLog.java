/*
 * Static logging front end. Each level (debug, info, verbose, warn, error and wtf) has a
 * three-step chain from the short form to the tagged form to the persist form. The persist form
 * hands the message, tag, uptime flag and Android priority to DiskLogger.log. Short forms pass a
 * null tag, and tagged forms pass false for the uptime flag. The object and XML helpers skip
 * DiskLogger.log: they print to the console through Logger when AppContext is enabled, and write
 * to FileLogger when the log dir is ready and the caller asks for it.
 */
package app.util;

import android.util.Log;

import com.orhanobut.logger.Logger;

import app.logging2.DiskLogger;
import app.logging2.FileLogger;

public class AppLog {
    public static void logDebug(String msg) {
        logDebugTagged(msg, null);
    }

    /**
     * Bypasses the level chains and reports through the DiskLogger instance, keyed by the screen
     * id, instead of the static log call.
     */
    public static void logWithId(long screenId, String info) {
        DiskLogger.getLogger().reportConfigInfo(screenId, info);
    }

    public static void logDebugTagged(String msg,String tag) {
        logDebugPersist(msg, tag,false);
    }

    /**
     * isNeedUpTime is passed through unchanged, and only the persist forms let a caller set it to
     * true.
     */
    public static void logDebugPersist(String msg, String tag,boolean isNeedUpTime) {
        DiskLogger.log(msg, tag, isNeedUpTime, Log.DEBUG);
    }

    public static void logError(String msg) {
        logErrorTagged(msg, null);
    }

    public static void logErrorTagged(String msg,String tag ) {
        logErrorPersist(msg, tag,false);
    }

    public static void logErrorPersist(String msg, String tag,boolean isNeedUpTime ) {
        DiskLogger.log(msg, tag, isNeedUpTime, Log.ERROR);
    }

    public static void logInfo(String msg) {
        logInfoTagged(msg, null);
    }

    public static void logInfoTagged(String msg,String tag) {
        logInfoPersist(msg, tag,false);
    }

    public static void logInfoPersist(String msg, String tag,boolean isNeedUpTime) {
        DiskLogger.log(msg, tag, isNeedUpTime, Log.INFO);
    }

    public static void logVerbose(String msg) {
        logVerboseTagged(msg, null);
    }

    public static void logVerboseTagged(String msg ,String tag) {
        logVerbosePersist(msg, tag,false);
    }

    public static void logVerbosePersist(String msg, String tag,boolean isNeedUpTime) {
        DiskLogger.log(msg, tag, isNeedUpTime, Log.VERBOSE);
    }

    public static void logWarn(String msg) {
        logWarnTagged(msg, null);
    }

    public static void logWarnTagged( String msg,String tag) {
        logWarnPersist(msg, tag,false);
    }

    public static void logWarnPersist(String msg, String tag,boolean isNeedUpTime) {
        DiskLogger.log(msg, tag, isNeedUpTime, Log.WARN);
    }

    public static void logWtf(String msg) {
        logWtfTagged(msg, null);
    }

    public static void logWtfTagged( String msg,String tag) {
        logWtfPersist(msg, tag,false);
    }

    public static void logWtfPersist(String msg, String tag,boolean isNeedUpTime) {
        // wtf messages are logged at Android's ASSERT priority, the highest level.
        DiskLogger.log(msg, tag, isNeedUpTime, Log.ASSERT);
    }

    public static void logObject(String data, boolean toFileLog) {
        logObjectTagged(data, toFileLog, null);
    }

    /**
     * Null data does nothing. Console output needs AppContext.isEnabled(); the file write needs
     * both a ready log dir and toFileLog. Unlike logXmlTagged, the console output is not XML
     * formatted and the file write passes -1 instead of -2.
     */
    public static void logObjectTagged(String data, boolean toFileLog, String tag) {
        // The console output and the file write are checked separately, so either, both or neither
        // may happen for one call.
        if (data != null) {
            if (AppContext.isEnabled()) {
                Logger.log(Log.DEBUG, null, data, null);
            }
            if (DiskLogger.isLogDirReady() && toFileLog) {
                FileLogger.write(data, tag, -1);
            }
        }
    }

    public static void logXml(String data, boolean toFileLog) {
        logXmlTagged(data, toFileLog, null);
    }

    public static void logXmlTagged(String data, boolean toFileLog, String tag) {
        if (data != null) {
            if (AppContext.isEnabled()) {
                Logger.xml(data);
            }
            if (DiskLogger.isLogDirReady() && toFileLog) {
                FileLogger.write(data, tag, -2);
            }
        }
    }

    /**
     * A null message returns here, but logRaw checks for null as well, so calling it directly with
     * null is also harmless.
     */
    public static void logMessage(String message) {
        if (message != null) {
            logRaw(message, null);
        }
    }

    public static void logRaw(String message, String tag) {
        // Logs at ERROR priority whatever the message is, as long as the log dir is ready or
        // AppContext is enabled. The tag may be null. This goes straight to Logger and not through
        // DiskLogger.
        if (message != null && (DiskLogger.isLogDirReady() || AppContext.isEnabled())) {
            Logger.log( Log.ERROR,tag, message, null);
        }
    }
}
