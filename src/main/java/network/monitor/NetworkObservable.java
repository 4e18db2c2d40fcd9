/*
 * Observable for NetworkState updates in which each new observer at once receives the current
 * state from NetworkUtils2, and every notifyObservers call reaches all observers.
 */
package network.monitor;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

public class NetworkObservable extends Observable {

    public Context context;

    public NetworkObservable(Context context) {
        this.context = context;
    }

    @Override
    public void addObserver(Observer observer) {
        try {
            super.addObserver(observer);
            // Pushed even when the observer was already registered.
            observer.update(this, NetworkUtils2.getNetworkState(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyObservers(Object data) {
        try {
            // Needed because Observable notifies nobody unless its changed flag is set.
            setChanged();
            super.notifyObservers(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
