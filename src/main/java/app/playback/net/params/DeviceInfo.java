/*
 * Static helpers that read device, app, screen and network properties from the Android framework
 * and return them as strings, with "" or "-1" when a lookup fails. getDeviceId chains several
 * sources, calling getSecureAndroidId and getMacAddress2. RequestParams combines the helpers into
 * request parameters and headers.
 */
package app.playback.net.params;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {

    /**
     * 获取设备id，依次尝试IMEI、安卓id、MAC地址，最后使用随机UUID
     */
    public static String getDeviceId(Context context) {
        // deviceId stays null until a source gives a non-empty value; each check below tests both
        // null and "", so an empty result also falls through to the next source.
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The telephony id is read only when READ_PHONE_STATE is granted; without it this step
            // is skipped, not attempted.
            int checkPermissionRet = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (checkPermissionRet == PackageManager.PERMISSION_GRANTED) {
                // A SecurityException from getDeviceId is printed and leaves deviceId null, so the
                // next source is tried.
                try {
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            try {
                deviceId = getSecureAndroidId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            try {
                // If getMacAddress2 returns null, replace throws a NullPointerException that the
                // catch absorbs, leaving deviceId null for the UUID step; a result such as "0A:1B"
                // becomes "0A1B".
                deviceId = getMacAddress2(context).replace(":", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            // The UUID is not stored, so every call that reaches this step returns a different
            // 32-character hex string.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }

        return deviceId;
    }

    /**
     * Looks for an interface named wlan0, ignoring case, and formats its hardware address; if
     * there is none, falls back to the MAC from WifiManager's connection info.
     */
    public static String getMacAddress2(Context context) {
        String address = null;
        try {
            String interfaceName = "wlan0";
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().equalsIgnoreCase(interfaceName)) {
                    byte[] mac = intf.getHardwareAddress();
                    // An interface with no hardware address returns null at once, skipping the
                    // WifiManager fallback below.
                    if (mac == null || mac.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // %02X gives two uppercase hex digits per byte, negative bytes included
                        // (byte -1 gives "FF"), so bytes {0x0A, 0x1B} build "0A:1B:" before the
                        // trailing colon is removed.
                        buf.append(String.format("%02X:", aMac));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    address = buf.toString();
                    break;
                }
            }
        } catch (SocketException e) {
        }

        // Reached when no wlan0 interface exists or enumeration threw a SocketException; both
        // leave address null.
        if (TextUtils.isEmpty(address)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo(); //wifi信息
                address = wifiInfo.getMacAddress();
            }
        }
        return address;
    }

    public static String getUserAgent(Context context) {
        // Each call builds a new WebView on the caller's thread only to read its default
        // user-agent string.
        WebView webView = new WebView(context);
        return webView.getSettings().getUserAgentString();
    }

    /**
     * 设备安卓id
     *
     * @param context Android上下文
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 应用分发渠道
     *
     * @param context Android上下文
     */
    public static String getChannel(Context context) {
        ApplicationInfo info = null;
        try {
            // Any failure, including a missing package, is swallowed and leaves info null, which
            // gives "" below.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        if (info != null && info.metaData != null) {
            // Bundle.getString returns the "" default when the channel key is absent or its value
            // is not a String, such as a number in the manifest.
            return info.metaData.getString("channel", "");
        }
        return "";
    }

    /**
     * 应用程序版本名称
     *
     * @param context Android上下文
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用程序版本号
     *
     * @param context Android上下文
     */
    public static String getVersionCode(Context context) {
        try {
            // The int code becomes decimal text, e.g. 42 gives "42"; "-1" marks a failed lookup.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "-1";
        }
    }

    /**
     * 设备屏幕分辨率，格式为：高_宽
     *
     * @param context Android上下文
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first: a screen 1080 wide and 2340 tall gives "2340_1080". The metrics
        // follow the current orientation, so landscape swaps the two numbers.
        return dm.heightPixels + "_" + dm.widthPixels;
    }

    /**
     * 屏幕密度
     *
     * @param context Android上下文
     */
    public static String getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The float is converted as is, so a density of 3 gives "3.0".
        return String.valueOf(dm.density);
    }

    /**
     * 网络类型
     *
     * @param mContext Android上下文
     */
    public static String getNetworkType(Context mContext) {
        @SuppressLint("WrongConstant")
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        // Wi-Fi reports "0"; any other connection type reports its numeric subtype, e.g. subtype
        // 13 gives "13".
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "0";
        } else {
            return String.valueOf(networkInfo.getSubtype());
        }
    }

    /**
     * 网络额外信息，如wifi名称
     *
     * @param mContext Android上下文
     */
    public static String getNetworkExtra(Context mContext) {
        @SuppressLint("WrongConstant")
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        String ssid = networkInfo.getExtraInfo();
        if (ssid == null) {
            return "";
        }
        return ssid;
    }

    /**
     * 设备安卓id
     */
    @SuppressLint("HardwareIds")
    public static String getSecureAndroidId(Context context) {
        // Reads the same Settings.Secure.ANDROID_ID value as getAndroidId; getDeviceId uses this
        // one.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /**
     * 系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 手机操作系统的生产厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * android操作系统版本sdk
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 获取设备的非回环IPv4地址
     */
    public static String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, so with
            // several active interfaces the result depends on that order; no IPv4 address, or a
            // SocketException, gives "".
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 获取应用程序ID
     */
    public static String getAppId() {
        return "parent-android";
    }

    /**
     * 操作系统类型
     */
    public static String getOsType() {
        return "a";
    }

    /**
     * 应用程序版本号
     */
    public static String getAppVersion() {
        // A fixed literal, not read from the package like getVersionName and getVersionCode.
        return "1.0.1";
    }

    /**
     * 服务名称
     */
    public static String getServiceName() {
        return "HerculesOpenClassParent";
    }

}
