package network.monitor;

import com.cyvonex.appengine.vkwebkit.networkobserver.Type;

/**
 * Snapshot built by NetworkUtils2.getNetworkState, where connected is true only for an available
 * wifi network, never for mobile.
 */
public class NetworkState {

    public boolean available = false;
    public boolean connected = false;

    public Type type;

    public NetworkState(boolean available, boolean connected, Type type) {
        this.available = available;
        this.connected = connected;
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

    public boolean isConnected() {
        return connected;
    }
}
