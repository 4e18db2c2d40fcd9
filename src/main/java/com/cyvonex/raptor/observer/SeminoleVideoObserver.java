/*
 * Passes video frames from the native ISVideoObserver to the SeminoleCallBack as a raw buffer plus
 * width and height. Preview frames can be altered through the pre-process hook, which here returns
 * them unchanged. Remote frames without a buffer are dropped.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISVideoFrame;
import com.cyvonex.seminole.ISVideoObserver;

public class SeminoleVideoObserver extends ISVideoObserver {
    public static final String tag = "IVideoObserver";
    public SeminoleCallBack callBack;

    public SeminoleVideoObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ISVideoFrame onPreProcessPriviewVideoFrame(String userId, ISVideoFrame videoFrame) {
        return videoFrame;
    }


    @Override
    public void onPriviewVideoFrame(String userId, ISVideoFrame videoFrame) {
        if (callBack == null) return;
            callBack.onPriviewVideoFrame(userId, videoFrame.getMBuffer(), videoFrame.getMWidth(), videoFrame.getMHeight());
    }

    @Override
    public void onRemoteVideoFrame(String userId, ISVideoFrame videoFrame) {
        // A null frame or buffer returns before the callback, so receivers never get a null array
        // for remote video.
        if(videoFrame==null||videoFrame.getMBuffer()==null) return;
        if (callBack == null) return;
            callBack.onRemoteVideoFrame(userId, videoFrame.getMBuffer(), videoFrame.getMWidth(), videoFrame.getMHeight());
    }
}
