package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;

/**
 * The service that produces the audio and video frames; the controller hands it their receivers.
 */
public interface AEBindService {
    void setAudioCallback(AEAudioFrameCallback callback);

    void setVideoCallback(AEVideoFrameCallback callback);
}
