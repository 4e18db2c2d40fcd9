/*
 * Gathers facts about the app and device into a JSON string. buildDeviceInfoJson is the main
 * entry; it calls the other static helpers for battery, Wi-Fi, network addresses and Android ID,
 * and fills what it cannot read with "unknown". The address helpers walk NetworkInterface
 * enumerations, and both Wi-Fi helpers go through getWifiInfo. The only shared state is
 * sdkVersion, written into the gt3 field. Several helpers catch their own failures and return
 * null, an empty string, 0 or a default instead of throwing.
 */
package app.captcha.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

import app.captcha.core.CaptchaController;

/**
 * 设备信息收集类
 * 用于收集设备的详细信息，以JSON格式提供
 */
public class DeviceInfo {
    /**
     * Written as the gt3 field, so changing it changes what every later call to
     * buildDeviceInfoJson reports.
     */
    public static String sdkVersion = "3.4.9";

    /**
     * 获取本机IP地址（排除IPv6）
     *
     * <p>遍历所有网络接口，返回不是127.0.0.1的IPv4地址
     *
     * @return 本机IPv4地址，如果无法获取则返回null
     */
    public static String getLocalIpAddress() {
        String localIp = null;
        try {
            // The break leaves only the inner loop, so the outer loop keeps going. The result is
            // the first matching address of the last interface that has one, not of the first.
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration addresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = (InetAddress) addresses.nextElement();
                    if (!(address instanceof Inet6Address) && !"127.0.0.1".equals(address.getHostAddress())) {
                        localIp = address.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            // On failure the method returns whatever was found before the exception, or null if
            // nothing was.
            e.printStackTrace();
        }
        return localIp;
    }

    /**
     * 获取本机IP地址（遍历所有网络接口）
     *
     * <p>返回第一个非回环地址（小写），并去掉'%'之后的部分
     *
     * @return 本机IP地址，如果无法获取则返回null
     */
    public static String getLocalHostAddress() {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface) networkInterfaces.nextElement();

                Enumeration addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = (InetAddress) addresses.nextElement();
                    // Returns at once with the first non-loopback address of either family, so an
                    // IPv6 address may be returned if the enumeration lists it first.
                    if (!address.isLoopbackAddress()) {
                        String ipv6Address = address.getHostAddress().toLowerCase();
                        // Cuts a scope suffix, so an address followed by a percent sign and an
                        // interface name keeps only the part before the percent sign.
                        if (ipv6Address.indexOf('%') > -1) {
                            String ipAddress = ipv6Address.substring(0, ipv6Address.indexOf('%'));
                            return ipAddress;
                        }

                        return ipv6Address;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no interface has a non-loopback address or when any exception occurs; both
        // cases give null.
        return null;
    }

    /**
     * 获取所有网络接口的IPv4地址
     *
     * <p>返回所有网络接口的IPv4地址，每项格式为 空格"网络接口名":IP地址
     *
     * @return 所有网络接口的IPv4地址（如果没有则返回空字符串）
     */
    public static String getAllInterfaceAddresses() {
        String ip = "";
        try {
            StringBuffer InerfaceAddress = new StringBuffer();
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            //遍历所有的网络接口，
            while (networkInterfaces.hasMoreElements()) {
                StringBuffer strb = new StringBuffer();
                NetworkInterface next = (NetworkInterface) networkInterfaces.nextElement();
                //不遍历ipv6,只要ipv4
                Enumeration inetAddresses = next.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress nextElement = (InetAddress) inetAddresses.nextElement();
                    StringBuffer ipstringBFF = new StringBuffer();
                    // Only 4-byte addresses are kept, which skips IPv6 entries of the same
                    // interface.
                    if (nextElement.getAddress().length != 4) {
                        continue;
                    }

                    int i = 0;
                    //这种不遍历ipv6
                    while (i < 4) {
                        //负数字节需要加256
                        if (nextElement.getAddress()[i] < 0) {
                            ipstringBFF.append((nextElement.getAddress()[i] + 256) + ".");
                        } else {
                            ipstringBFF.append(nextElement.getAddress()[i] + ".");
                        }

                        i++;
                    }
                    // Drops the trailing dot and appends an entry of a space, the quoted interface
                    // name, a colon and the dotted address. An interface with several IPv4
                    // addresses adds one entry per address.
                    strb.append(" \"" + next.getName() + "\"" + ":" + ipstringBFF.toString().substring(0, ipstringBFF.toString().length() - 1));
                }
                InerfaceAddress.append(strb.toString());
            }
            // With no IPv4 addresses the result is an empty string, and a SocketException also
            // leaves it empty.
            ip = InerfaceAddress.toString();
        } catch (SocketException e) {
        }
        return ip;
    }

    /**
     * 获取WiFi MAC地址
     *
     * <p>从WifiInfo中获取MAC地址
     *
     * @param context 应用上下文
     * @return WiFi MAC地址，如果无法获取则返回null
     */
    public static String getMacAddress(Context context) {
        String macAddress = null;
        WifiInfo wifiInfo = getWifiInfo(context);
        if (null != wifiInfo) {
            // Null only when getWifiInfo finds no WifiManager; otherwise the value WifiInfo
            // reports is passed on unchanged.
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    /**
     * 构建设备信息JSON对象
     *
     * @param context 应用上下文
     * @return 包含设备信息的JSON字符串
     */
    public static String buildDeviceInfoJson(Context context) {
        StringBuffer buffer = new StringBuffer();
        PackageManager packageManager = context.getPackageManager();

        String pkgName = "null";
        int verCode = 0;
        String appName = "null";

        // 获取应用包信息
        try {
            PackageInfo pkg = packageManager.getPackageInfo(context.getPackageName(), 0);
            verCode = pkg.versionCode;
            // The ternary leaves the value as it is, so verCode is just versionCode. If the
            // package lookup fails, it stays 0 and both names stay the four-letter string "null".
            verCode = verCode == 0 ? 0 : verCode;
            pkgName = pkg.packageName;
            appName = (String) packageManager.getApplicationLabel(context.getApplicationInfo());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 处理null值
        String devName = Build.BRAND;
        devName = devName == null ? "unknown" : devName;

        String lang = Locale.getDefault().getLanguage();
        if (lang == null) {
            lang = "unknown";
        }

        String osVer = Build.VERSION.RELEASE;
        osVer = osVer == null ? "unknown" : osVer;

        String cou = Locale.getDefault().getCountry();
        if (cou == null) {
            cou = "unknown";
        }

        // 获取屏幕尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int Height = dm.heightPixels;
        Height = Height == 0 ? 0 : Height;
        int Width = dm.widthPixels;
        Width = Width == 0 ? 0 : Width;

        // 构建JSON对象
        JSONObject jsonObject = new JSONObject();
        try {
            // build and release both come from versionCode; for example, 35 gives "35" and "35.0".
            // Most values are stored as strings.
            jsonObject.put("build", "" + verCode);
            jsonObject.put("release", "" + verCode + ".0");
            // The battery percentage is turned into a float string; for example, level 45 of scale
            // 100 gives "45.0".
            jsonObject.put("br", "" + getBatteryLevel(context));
            jsonObject.put("bs", "unknown");
            jsonObject.put("carrier", "unknown");
            jsonObject.put("cell", new CellInfoProvider().getCellInfo(context));
            jsonObject.put("coun", cou);
            jsonObject.put("dh", "" + Height);
            // Build.BRAND, or "unknown", fills both dm and dn.
            jsonObject.put("dm", devName);
            jsonObject.put("dns", "unknown");
            jsonObject.put("dw", "" + Width);
            jsonObject.put("dn", devName);

            // 获取IMEI
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    jsonObject.put("imei", "unknown");
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        String imei = null;
                        try {
                            imei = telephonyManager.getDeviceId();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        imei = imei == null ? "unknown" : imei;
                        jsonObject.put("imei", imei);
                    } else {
                        jsonObject.put("imei", "unknown");
                    }
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String imei = telephonyManager.getDeviceId();
                    imei = imei == null ? "unknown" : imei;
                    jsonObject.put("imei", imei);
                } else {
                    jsonObject.put("imei", "unknown");
                }
            }

            jsonObject.put("lang", lang);
            // mac is fixed to "unknown", and the Wi-Fi MAC goes into route instead.
            jsonObject.put("mac", "unknown");
            jsonObject.put("mems", "unknown");
            jsonObject.put("ostype", "android");
            jsonObject.put("osver", "" + osVer);
            jsonObject.put("py", "unknown");
            jsonObject.put("ssId", getWifiSsid(context));
            jsonObject.put("route", getMacAddress(context));
            // This placeholder is overwritten further down by the value from shared preferences.
            jsonObject.put("uuid", "unknown");
            jsonObject.put("ts", "" + System.currentTimeMillis());
            jsonObject.put("vendor", pkgName);
            // Sends the app label passed through CaptchaController.md5Hex, not the label itself.
            jsonObject.put("app", CaptchaController.md5Hex(appName));
            jsonObject.put("gt3", sdkVersion);

            // 获取各种接口的IP地址
            String ip = "{\"ipv6\":"
                    + getLocalHostAddress()
                    + getAllInterfaceAddresses()
                    + "\"}";
            // The ip value is a hand-built string, not nested JSON. The host address, which may
            // print as "null", is followed by the interface entries and then a closing quote and
            // brace.
            jsonObject.put("ip", ip);

            // 获取Android ID
            String androidId = getAndroidId(context);
            jsonObject.put("androidId", androidId);

            // 获取UUID
            SharedPreferences sharedPref = context.getSharedPreferences(
                    "mydata", Context.MODE_PRIVATE);
            // Reads from the private "mydata" preferences. This method never writes that key, so a
            // missing key yields "unknown".
            String uuid = sharedPref.getString("uuid", "unknown");
            jsonObject.put("uuid", uuid);

        } catch (Exception e) {
            // Any exception stops the filling, but the fields already put are still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Get WifiInfo from WifiManager
     *
     * @param context 应用上下文
     * @return WifiInfo对象，如果无法获取则返回null
     */
    public static WifiInfo getWifiInfo(Context context) {
        // Null only when the Wi-Fi system service is unavailable; the connection info is returned
        // as the manager gives it.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo;
        }
        return null;
    }

    /**
     * 获取应用的目标SDK版本
     *
     * @param context 应用上下文
     * @return 目标SDK版本，如果无法获取则返回0
     */
    public static int getTargetSdkVersion(Context context) {
        int result = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), 0);
            // Stays 0 when the own package cannot be found.
            result = pkg.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断设备当前是否为横屏
     *
     * @param context 应用上下文
     * @return 如果是横屏返回true，否则返回false
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 检查READ_PHONE_STATE权限
     *
     * @param context 应用上下文
     * @return 如果有权限返回true，否则返回false
     */
    public static boolean hasPhonePermission(Context context) {
        boolean result = false;
        // Below API 23 this returns true with no check. Apps targeting 23 or higher use the
        // runtime ContextCompat check, and older targets use PermissionChecker instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = true;
        } else if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            result = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * 获取WiFi SSID
     *
     * @param context 应用上下文
     * @return WiFi SSID，如果无法获取则返回null
     */
    public static String getWifiSsid(Context context) {
        String ssid = null;
        WifiInfo wifiInfo = getWifiInfo(context);
        if (null != wifiInfo) {
            ssid = wifiInfo.getSSID();
        }
        return ssid;
    }

    /**
     * Get battery level
     *
     * @param context 应用上下文
     * @return 电池电量百分比
     */
    public static float getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky battery broadcast only returns the last
        // battery intent and keeps no receiver.
        Intent batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra("level", 0);
            int scale = batteryIntent.getIntExtra("scale", 100);
            // level * 100 / scale; for example, 3 of 4 gives 75.0. A missing level extra counts as
            // 0, and with no intent the result is 0.
            return (level * 100.0f / scale);
        }
        return 0f;
    }

    /**
     * 获取Android ID
     *
     * @param context 应用上下文
     * @return Android ID
     */
    public static String getAndroidId(Context context) {
        // Stays "unknown" only when the lookup throws; if Settings returns null, null is returned.
        String androidId = "unknown";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}
