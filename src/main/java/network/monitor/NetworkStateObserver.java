/*
 * Casts each update payload to NetworkState for onStateChanged, and any other payload type throws
 * ClassCastException.
 */
package network.monitor;

import java.util.Observable;
import java.util.Observer;

public abstract class NetworkStateObserver implements Observer {

    @Override
    public void update(Observable observable, Object networkState) {
        onStateChanged((NetworkState) networkState);
    }

    public abstract void onStateChanged(NetworkState networkState);
}
