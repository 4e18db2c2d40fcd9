/*
 * Listens for the engine's connection changes and passes each one on, with its info text, to a
 * SeminoleCallBack.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.seminole.ISNetworkObserver;
import com.cyvonex.seminole.LinkState;

/**
 * Forwards the engine's connection states to SeminoleCallBack as NetWorkCallBack states of the same
 * name.
 */
public class SeminoleNetworkObserver extends ISNetworkObserver {
    /**
     * Public and not final, so it can be replaced or cleared after construction. A null callback
     * makes the observer ignore every state.
     */
    public SeminoleCallBack callBack;

    public SeminoleNetworkObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onConnectionState(LinkState state, String info) {
        // States are mapped by enum name, so each engine state needs a NetWorkCallBack.LinkState
        // constant with the same name. Otherwise valueOf throws IllegalArgumentException.
        if (callBack != null && state != null)
            callBack.onConnectionState(NetWorkCallBack.LinkState.valueOf(state.name()), info);
    }
}
