/*
 * Collects device and app identity values once and hands them out as short-keyed parameters for
 * requests. setup, or init which passes RELEASE, must store the context and mode before
 * getInstance, which otherwise throws. Every accessor calls load, which fills the fields and the
 * params map once under double-checked locking on the singleton. The static values stay cached,
 * while the network type is read again and added under "net" each time the parameters are exported
 * as a map, query parameters, JSON or URL-encoded JSON.
 */
package com.cyvonex.app.identy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: IdentityManager
 */
public class IdentityManager{

    public static final String TAG = "IdentityManager";
    /**
     * Each mode carries the string written as the "dbg" parameter, "1" for DEBUG and "0" for
     * RELEASE.
     */
    public enum Mode {
        DEBUG("1"), RELEASE("0");

        public String value;

        Mode(String v) {
            value = v;
        }
    }


    public static IdentityManager instance;

    /**
     * Set only by setup; getInstance refuses to build the instance while this is null.
     */
    public static Context context;

    public static Mode mode;

    /**
     * Volatile so that a thread seeing true outside the lock also sees every field and params
     * entry written before it was set.
     */
    public volatile boolean initialized = false;

    public String androidId;//android_id
    public String packageName;//包名
    public String appName;//应用名
    public String channel;//渠道名
    public String channelId;//渠道id
    public String versionName;//版本名
    public String versionCode;//版本号
    public String osType;

    public String osVersion;//安卓版本
    public String osApiLevel;//安卓API版本
    public String deviceModel;//机型
    public String manufacturer;//厂商
    public String resolution;

    public String density;//屏幕密度
    public String debugFlag;

    /**
     * Holds only the cached static values; "net" is never stored here, so each export adds a
     * current value instead.
     */
    public Map<String, String> params = new HashMap<>();


    public static void init(Context context) {
        IdentityManager.setup(context, Mode.RELEASE);
    }

    /**
     * 获取参数.
     */
    private void load(Context context, Mode mode) {
        // The unlocked check skips synchronization once loading is done; the second check inside
        // the lock stops two threads that both passed it from loading twice.
        if (initialized) return;
        synchronized (this) {
            if (initialized) return;
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure
                    .ANDROID_ID);
            packageName = context.getPackageName();

            // Must run before params are filled, because it sets appName and channel, which are
            // stored under "app" and "tn".
            loadAppMeta(context, packageName);

            loadVersionInfo(context, packageName);

            osType = "a";
            // Android
            osVersion = Build.VERSION.RELEASE;
            osApiLevel = String.valueOf(Build.VERSION.SDK_INT);
            deviceModel = Build.MODEL;
            manufacturer = Build.MANUFACTURER;

            // 分辨率设置为长_宽
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Height comes first, so a 1920-high, 1080-wide screen gives "1920_1080".
            resolution = displayMetrics.heightPixels + "_" + displayMetrics.widthPixels;
            density = String.valueOf(displayMetrics.density);


            //debugFlag:1(debug)or0(release)
            debugFlag = mode.value;

            // 将静态信息放入 params，再更新标志
            params.put("uid", androidId);
            params.put("app", appName);
            params.put("tn", channel);
            params.put("vn", versionName);
            params.put("vc", versionCode);
            params.put("os", osType);
            params.put("ovn", osVersion);
            params.put("ovc", osApiLevel);
            params.put("mod", deviceModel);
            params.put("man", manufacturer);
            params.put("dis", resolution);
            params.put("den", density);
            params.put("dbg", debugFlag);
            // Set last, after all params are stored, so no reader can see the flag before the map
            // is complete.
            initialized = true;
        }
    }

    /**
     * Needs setup to have run first; the instance is created lazily, and its values load only on
     * the first accessor call.
     */
    public static IdentityManager getInstance() {
        if (context == null)
            throw new RuntimeException("Manager has not init yet!");
        if (instance == null) {
            synchronized (IdentityManager.class) {
                if (instance == null) {
                    instance = new IdentityManager();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getParams() {
        load(context, mode);
        // Returns a new map, so callers can change the result without touching the cached params.
        Map<String, String> paramsWithNet = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsWithNet.put(entry.getKey(), entry.getValue());
        }
        paramsWithNet.put("net", getNetworkType(context));
        return paramsWithNet;
    }

    public String getChannel() {
        load(context, mode);
        return channel;
    }

    public String getChannelId() {
        load(context, mode);
        return channelId;
    }

    public String getAndroidId() {
        load(context, mode);
        return androidId;
    }

    public String getVersionCode() {
        load(context, mode);
        return versionCode;
    }

    public String getVersionName() {
        load(context, mode);
        return versionName;
    }

    public static void setup(Context context, Mode mode) {
        // Keeps the application-wide context rather than the caller's, such as an Activity, since
        // it lives in a static field.
        IdentityManager.context = context.getApplicationContext();
        IdentityManager.mode = mode;
    }

    public void fillParams(Map<String, String> target) {
        // Loading runs even when target is null; existing keys in target with the same names are
        // overwritten.
        load(context, mode);
        if (target == null) return;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            target.put(entry.getKey(), entry.getValue());
        }
        target.put("net", getNetworkType(context));
    }

    public void appendParams(Uri.Builder builder) {
        load(context, mode);
        if (builder == null) return;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // appendQueryParameter adds and does not replace, so a builder that already has one of
            // these keys ends up with it twice.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.appendQueryParameter("net", getNetworkType(context));
    }

    public String getEncodedParams() {
        load(context, mode);
        try {
            // UTF-8 is a standard charset on every Java platform, so the empty-string fallback is
            // not expected to run.
            return URLEncoder.encode(toJson().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 渠道号、渠道 ID 及应用名
     */
    private void loadAppMeta(Context context, String packageName) {
        Bundle bundle = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
        } catch (Exception e) {
        }
        // Missing metadata or a failed lookup leaves all three values as empty strings instead of
        // null.
        if (bundle == null) {
            channel = "";
            channelId = "";
            appName = "";
            return;
        }
        //AndroidManifest
        channel = bundle.getString("channel", "");


        channelId = bundle.getString("channel_id", "");
        // The app name comes from the "app_name" metadata entry, not from the application label.
        appName = bundle.getString("app_name", "");
    }

    public JSONObject toJson() {
        load(context, mode);
        JSONObject ret = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                ret.put(entry.getKey(), entry.getValue());
            }
            // Network type is fetched per call, so two calls can differ if the connection changes
            // between them.
            ret.put("net", getNetworkType(context));
        } catch (JSONException e) {
            // 忽略
        }
        return ret;
    }

    /**
     * 获取网络类型
     * 返回 0 表示 WIFI，其它为对应到 TelephonyManager 的网络类型
     */
    private String getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the missing service and no active network give an empty string.
        if (connectivityManager == null) return "";
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) return "";
        // A mobile connection yields its numeric subtype, for example "13", while any Wi-Fi
        // connection yields "0".
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI? "0" :
                String.valueOf(networkInfo.getSubtype());
    }

    private void loadVersionInfo(Context context, String packageName) {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        // If the package lookup fails, the values fall back to "0.0" and "-1"; a found package
        // with no version name gives an empty string.
        if (pinfo == null) {
            versionName = "0.0";
            versionCode = "-1";
            return;
        }
        versionName = pinfo.versionName == null ? "" : pinfo.versionName;
        versionCode = String.valueOf(pinfo.versionCode);
    }

}
