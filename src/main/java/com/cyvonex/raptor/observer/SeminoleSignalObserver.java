/*
 * Relays signalling events from the native ISSignalObserver to the SeminoleCallBack: remote app
 * data is logged and then forwarded, while signal state changes are forwarded without logging.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISSignalObserver;

import app.raptor.util.RaptorLog;

public class SeminoleSignalObserver extends ISSignalObserver {
    public SeminoleCallBack callBack;

    public SeminoleSignalObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public void onRemoteAppData(String cid, int type, String data) {
        RaptorLog.info("onRemoteAppData----" + cid + "----appdata:" + data);
        if (callBack != null)
            callBack.onRemoteAppData(cid, type, data);
    }

    @Override
    public void onSignalState(String cid, int state, String message) {
        // Nothing is forwarded when the callback is null; the state and message pass through
        // unchanged.
        if (callBack != null)
            callBack.onSignalState(cid, state, message);
    }
}
