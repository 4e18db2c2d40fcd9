/*
 * Plain value of availability, wifi and Type. getNetworkState sets wifi only together with
 * available, but computes type from a second query, so type can be WIFI or a mobile Type while
 * available is false.
 */
package network.monitor;

import com.cyvonex.appengine.vkwebkit.networkobserver.Type;

/**
 * Snapshot built by NetworkUtils2.getNetworkState.
 */
public class NetworkState {

    public boolean available = false;
    public boolean wifi = false;

    public Type type;

    public NetworkState(boolean available, boolean wifi, Type type) {
        this.available = available;
        this.wifi = wifi;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isWifi() {
        return wifi;
    }
}
