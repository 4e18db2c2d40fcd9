/*
 * Maps each broadcast to a NetWorkNotifyCode and posts it on the default EventBus, for the room to
 * pass on as system/netStatus.
 */
package com.cyvonex.appengine.entrace.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvonex.appengine.entrace.bean.NetWorkNotifyCode;

import network.monitor.NetworkState;
import network.monitor.NetworkUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * The room's network-change receiver: posts the new state on the EventBus (0 none, 1 wifi, 2 other).
 */
public class NetWorkChangHyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkState state = NetworkUtils2.getNetworkState(context);
        // Not connected gives 0, and is checked first, so the state's wifi flag is ignored then.
        // Connected on wifi gives 1, and connected on mobile or anything else gives 2.
        int code = !NetworkUtils2.isNetworkConnected(context) ? 0 : state.isWifi() ? 1 : 2;
        EventBus.getDefault().post(new NetWorkNotifyCode(code));
    }
}
