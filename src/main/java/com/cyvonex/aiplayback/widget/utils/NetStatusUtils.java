package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;

import com.cyvonex.appengine.vkwebkit.networkobserver.Type;

import network.monitor.NetworkUtils2;

/**
 * The network as the replay page knows it: type 2 wifi, 1 mobile data, 0 none or other; and
 * whether the user let the replay play on mobile data.
 */
public class NetStatusUtils {
    public static boolean isAllowMobile;

    public static boolean isNetWorkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isMobileNet(Context context) {
        return getNetType(context) == 1;
    }

    public static int getNetType(Context context) {
        if (!isNetWorkAvailable(context)) {
            return 0;
        }
        Type type = NetworkUtils2.getSimpleType(context);
        return type == Type.WIFI ? 2 : type == Type.MOBILE ? 1 : 0;
    }
}
