/*
 * Gathers the device fields for the APM records: the version name and device id come from
 * DeviceUtils2, the network type from NetworkUtils2, and the OS release and hardware from
 * android.os.Build.
 */
package app.apm.util;

import android.content.Context;
import android.os.Build;

import app.util.DeviceUtils2;
import network.monitor.NetworkUtils2;

/**
 * The device fields of the APM records.
 */
public class DeviceUtils {

    public static String getAppVersion(Context context) {
        return DeviceUtils2.getVersionName(context);
    }

    /**
     * Joins manufacturer, model and hardware board with "/", so the three Build values travel as
     * one string field.
     */
    public static String getHardwareId() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.HARDWARE;
    }

    public static String getGuid(Context context) {
        return DeviceUtils2.getUid(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils2.getTypeName(context);
    }
}
