/*
 * Static helpers over the active network from ConnectivityManager, plus a local IPv4 lookup
 * through NetworkInterface. Every method calls getNetworkInfo afresh. getNetworkState therefore
 * queries twice, once for availability and wifi and once inside getNetworkType, and the two
 * answers can disagree if the network changes in between. NetworkObservable uses getNetworkState
 * for the state it pushes to new observers.
 */
package network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cyvonex.appengine.vkwebkit.networkobserver.Type;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils2 {

    public static NetworkInfo getNetworkInfo(Context mContext) {
        NetworkInfo networkInfo = null;
        // Any exception during the lookup is printed and yields null, which every caller here
        // treats as no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkInfo;
    }

    public static NetworkState getNetworkState(Context mContext) {
        NetworkInfo info = getNetworkInfo(mContext);
        if (info == null) {
            return new NetworkState(false, false, getNetworkType(mContext));
        }
        // A null or unavailable network both give available and wifi false, yet the type is still
        // looked up.
        if (!info.isAvailable()) {
            return new NetworkState(false, false, getNetworkType(mContext));
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return new NetworkState(true, true, getNetworkType(mContext));
            // Every non-wifi transport counts as available but not wifi. For example, an ethernet
            // network gives (true, false, UNKNOWN), since getNetworkType only names mobile and
            // wifi.
            default:
                return new NetworkState(true, false, getNetworkType(mContext));
        }
    }

    public static Type getNetworkType(Context mContext) {
        NetworkInfo info = getNetworkInfo(mContext);
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile networks are graded by subtype, and subtypes not listed below, including
            // unknown ones, fall back to MOBILE.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return Type.MOBILE2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                // Raw subtype values 8 and 12 are grouped with the 3G constants, and 13 alone maps
                // to MOBILE4G.
                case 8:
                case 12:
                    return Type.MOBILE3G;
                case 13:
                    return Type.MOBILE4G;
                default:
                    return Type.MOBILE;
            }
        } else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return Type.WIFI;
        } else {
            return Type.UNKNOWN;
        }
    }

    public static String getSubtypeName(Context mContext) {
        String info = null;
        NetworkInfo networkInfo = getNetworkInfo(mContext);
        if (networkInfo != null) {
            info = networkInfo.getSubtypeName();
        }
        return info;
    }

    /**
     * Same transport split as getNetworkType, without grading the mobile generation.
     */
    public static Type getSimpleType(Context mContext) {
        NetworkInfo info = getNetworkInfo(mContext);
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return Type.MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return Type.WIFI;
            }
        }
        return Type.UNKNOWN;
    }

    public static String getTypeName(Context mContext) {
        String info = null;
        NetworkInfo networkInfo = getNetworkInfo(mContext);
        if (networkInfo != null) {
            info = networkInfo.getTypeName();
        }
        return info;
    }

    public static boolean isNetworkAvailable(Context mContext) {
        boolean isAvailable = false;
        NetworkInfo info = getNetworkInfo(mContext);
        if (info != null) {
            isAvailable = info.isAvailable();
        }
        return isAvailable;
    }

    /**
     * Unlike isNetworkAvailable, this needs the network to be connected, so a network that is
     * available but still connecting returns false here and true there.
     */
    public static boolean isNetworkConnected(Context mContext) {
        boolean isConnected = false;
        NetworkInfo info = getNetworkInfo(mContext);
        if (info != null) {
            isConnected = info.isConnected();
        }
        return isConnected;
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

}
