/*
 * Singleton broadcast receiver that listens for connectivity-change broadcasts and, on each one,
 * pushes a NetworkState to its observers. register creates the observable and registers the
 * receiver, so addObserver, removeObserver and removeAllObservers throw NullPointerException if
 * called before it. Each state holds a connected flag, a Wi-Fi flag and the network type read from
 * NetworkUtils2.
 */
package com.cyvonex.appengine.vkwebkit.networkobserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import network.monitor.NetworkState;
import network.monitor.NetworkObservable;
import network.monitor.NetworkStateObserver;
import network.monitor.NetworkUtils2;

public class NetMonitor extends BroadcastReceiver {
    /**
     * Set once by register and never reset here, so later register calls do nothing, even with
     * another context.
     */
    public boolean registered = false;
    public NetworkObservable observable;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile NetMonitor instance;

    public void addObserver(NetworkStateObserver observer) {
        observable.addObserver(observer);
    }

    public void removeObserver(NetworkStateObserver observer) {
        observable.deleteObserver(observer);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        checkNetworkState(context);
    }

    public static NetMonitor getInstance(){
        if (instance == null) {
            synchronized (NetMonitor.class) {
                if (instance == null) {
                    instance = new NetMonitor();
                }
            }
        }
        return instance;
    }


    public  void removeAllObservers(){
        observable.deleteObservers();
    }

    public  void register(Context context){
        if (registered) return;
        registered = true;
        // The observable is built with the first context passed in and is shared by all later
        // notifications.
        observable = new NetworkObservable(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this,filter);
    }

    private void checkNetworkState(Context context){
        try {
            NetworkInfo networkInfo = NetworkUtils2.getNetworkInfo(context);
            // No info or an unavailable network gives (false, false); Wi-Fi gives (true, true);
            // any other available network gives (true, false).
            if (networkInfo == null){
                observable.notifyObservers(new NetworkState(false, false, NetworkUtils2.getNetworkType(context)));
            }else {
                if (!networkInfo.isAvailable()) {
                    observable.notifyObservers(new NetworkState(false, false, NetworkUtils2.getNetworkType(context)));
                } else{
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                        observable.notifyObservers(new NetworkState(true, true, NetworkUtils2.getNetworkType(context)));
                    }else{
                        observable.notifyObservers(new NetworkState(true, false, NetworkUtils2.getNetworkType(context)));
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so observers get no update for that broadcast.
            e.printStackTrace();
        }
    }

}
