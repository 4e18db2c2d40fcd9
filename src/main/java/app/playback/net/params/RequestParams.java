/*
 * Assembles the two maps that PlaybackApi sends with each playback request: sixteen common
 * parameters and four headers. Every value is fetched from DeviceInfo at call time and put into a
 * new HashMap.
 */
package app.playback.net.params;

import android.content.Context;

import app.playback.config.PlaybackConfig2;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    /**
     * 通用参数
     */
    public static Map<String, String> buildCommonParams(Context context) {
        // The map is new on each call, so every request carries the current network and screen
        // state; empty strings from failed lookups are sent as they are.
        Map<String, String> params = new HashMap<>();

        params.put("uid", DeviceInfo.getAndroidId(context));
        params.put("app", DeviceInfo.getAppId());
        params.put("tn", DeviceInfo.getChannel(context));
        params.put("vn", DeviceInfo.getVersionName(context));
        params.put("vc", DeviceInfo.getVersionCode(context));
        params.put("os", DeviceInfo.getOsType());
        params.put("ovn", DeviceInfo.getOsVersion());
        params.put("ovc", DeviceInfo.getSdkVersion());
        params.put("mod", DeviceInfo.getModel());
        params.put("man", DeviceInfo.getManufacturer());
        params.put("dis", DeviceInfo.getScreenSize(context));
        params.put("den", DeviceInfo.getDensity(context));
        params.put("net", DeviceInfo.getNetworkType(context));
        params.put("apn", DeviceInfo.getNetworkExtra(context));
        params.put("svn", DeviceInfo.getServiceName());
        params.put("svc", DeviceInfo.getAppVersion());

        return params;
    }

    /**
     * 通用头部
     */
    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // getDeviceId may fall through to a random UUID, and then this header differs on every
        // call.
        headers.put("X-Request-ID", DeviceInfo.getDeviceId(context));
        headers.put("X-CLIENT-IP", DeviceInfo.getIpAddress());
        // getUserAgent constructs a WebView, so building the headers creates one on the calling
        // thread.
        headers.put("X-CLIENT-UA", DeviceInfo.getUserAgent(context));
        // The word parent, then the results of loadDeviceId and loadUserId, each after one space;
        // a null result is concatenated as the text "null".
        headers.put("Authorization", "parent " + PlaybackConfig2.loadDeviceId(context) + " " + PlaybackConfig2.loadUserId(context));

        return headers;
    }
}
