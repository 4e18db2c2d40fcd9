/*
 * Turns each connectivity broadcast into one listener call, checked in order: no network gives
 * networkError, otherwise wifi gives wifiConnected and mobile gives mobileConnected. Any other
 * network type makes no call.
 */
package com.cyvonex.app.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvonex.appengine.vkwebkit.networkobserver.Type;

import network.monitor.NetworkUtils2;

/**
 * Hears connectivity changes and tells the listener whether the device is now on wifi, on mobile
 * data, or without a network.
 */
public class NetworkInfoReceiver extends BroadcastReceiver {
    public final NetworkInfoListener listener;

    /**
     * The context is not kept; only the listener is stored.
     */
    public NetworkInfoReceiver(Context context, NetworkInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            listener.networkError();
        } else if (NetworkUtils2.getSimpleType(context) == Type.WIFI) {
            listener.wifiConnected();
        } else if (NetworkUtils2.getSimpleType(context) == Type.MOBILE) {
            listener.mobileConnected();
        }
    }

    /**
     * NetChangeUtils turns all three of these calls into one onNetChange.
     */
    public interface NetworkInfoListener {
        void wifiConnected();

        void mobileConnected();

        void networkError();
    }
}
