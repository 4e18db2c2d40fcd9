/*
 * Forwards API-level events from the native ISApiObserver to a SeminoleCallBack. Each override
 * logs its payload through RaptorLog and then hands the same arguments to the callback, if one is
 * set. No state is kept beyond the callback reference, so events reach the callback in whatever
 * order the engine raises them.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISApiObserver;

import app.raptor.util.RaptorLog;

public class SeminoleAPiObserver extends ISApiObserver {
    /**
     * Public and mutable, so it may be null or replaced later; that is why every handler checks it
     * before each call.
     */
    public SeminoleCallBack callBack;

    public SeminoleAPiObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCameraCtrlResponse(String response) {
        RaptorLog.info("onCameraCtrlResponse:" + response);
        // Logging happens even when no callback is set, so events still appear in the log.
        if (callBack != null)
            callBack.onCameraCtrlResponse(response);
    }

    @Override
    public void onClassroomState(String state) {
        RaptorLog.info("onClassroomState:" + state);
        if (callBack != null)
            callBack.onClassroomState(state);
    }

    @Override
    public void onCoreInitState(String state) {
        RaptorLog.info("onCoreInitState" + state);
        if (callBack != null)
            callBack.onCoreInitState(state);
    }

    @Override
    public void onMicCtrlResponse(String response) {
        RaptorLog.info("onMicCtrlResponse:" + response);
        if (callBack != null)
            callBack.onMicCtrlResponse(response);
    }

    @Override
    public void onSpeakerCtrlResponse(String response) {
        RaptorLog.info("onSpeakerCtrlResponse:" + response);
        if (callBack != null)
            callBack.onSpeakerCtrlResponse(response);
    }

    @Override
    public void onAppData(String cid, int type, String data) {
        RaptorLog.info("onClassroomState: onAppDatav    " + cid + "     ;   " + data);
        if (callBack != null)
            callBack.onAppData(cid, type, data);
    }

}
