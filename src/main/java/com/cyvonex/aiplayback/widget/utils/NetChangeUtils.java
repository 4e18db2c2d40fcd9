/*
 * Wraps a NetworkInfoReceiver so that each of its three outcomes, wifi, mobile data or no network,
 * reaches the one Listener as the same onNetChange call. The caller then has to query the new
 * state itself, for example through NetStatusUtils. registerReceiver and unregisterReceiver are
 * both guarded by mRegistered, so repeated calls do nothing.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cyvonex.app.utils.broadcast.NetworkInfoReceiver;

/**
 * Tells the listener of each change of the network (wifi, mobile data, none) while registered.
 */
public class NetChangeUtils {
    public final Context mContext;
    public final NetworkInfoReceiver mReceiver;
    /**
     * Guards against registering twice or unregistering a receiver that is not registered, which
     * Context.unregisterReceiver rejects with an exception.
     */
    public boolean mRegistered;

    public NetChangeUtils(Context context, Listener listener) {
        mContext = context;
        mReceiver = new NetworkInfoReceiver(context, new NetworkInfoReceiver.NetworkInfoListener() {
            @Override
            public void wifiConnected() {
                listener.onNetChange();
            }

            @Override
            public void mobileConnected() {
                listener.onNetChange();
            }

            @Override
            public void networkError() {
                listener.onNetChange();
            }
        });
    }

    public void registerReceiver() {
        if (!mRegistered) {
            // Listens for the system connectivity-change broadcast on the stored context.
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public interface Listener {
        void onNetChange();
    }
}
