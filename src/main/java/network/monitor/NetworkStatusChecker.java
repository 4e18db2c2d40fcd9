/*
 * Reports the connection kind as string codes by first checking the ACCESS_NETWORK_STATE
 * permission, then asking ConnectivityManager for wifi state and then mobile state. The boolean
 * helpers compare element 0 of a fresh result on every call.
 */
package network.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusChecker {

    public static String[] getNetworkStatus(Context context){
        // [0]: "2" when wifi is connected, "1" when mobile is connected, else "Unknown"
        // [1]: subtype name of the connected mobile network, else "Unknown"
        String[] networkStatus = new String[]{"Unknown", "Unknown"};

        String permission = "android.permission.ACCESS_NETWORK_STATE";
        int res = context.getPackageManager().checkPermission(permission, context.getPackageName());
        // Without the permission, the ConnectivityManager queries are skipped and both elements
        // stay "Unknown".
        if (res != PackageManager.PERMISSION_GRANTED){
            networkStatus[0] = "Unknown";
            return networkStatus;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager){
            networkStatus[0] = "Unknown";
            return networkStatus;
        }

        // get wifi status
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wifi is checked first, so with wifi and mobile both connected the result is {"2",
        // "Unknown"} and isMobileConnected returns false.
        if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED){
            networkStatus[0] = "2";
            return networkStatus;
        }

        // get mobile status
        NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED){
            networkStatus[0] = "1";
            networkStatus[1] = netWorkInfo.getSubtypeName();
            return networkStatus;
        }

        return networkStatus;
    }

    public static boolean isMobileConnected(Context context){
        return "1".equals(getNetworkStatus(context)[0]);
    }

    public static boolean isOnline(Context context){
        // If the first lookup sees "1", short-circuit evaluation skips the second; otherwise a
        // second, separate lookup decides.
        return "1".equals(getNetworkStatus(context)[0]) || "2".equals(getNetworkStatus(context)[0]);
    }

    public static boolean isWifiConnected(Context context){
        return "2".equals(getNetworkStatus(context)[0]);
    }
}
