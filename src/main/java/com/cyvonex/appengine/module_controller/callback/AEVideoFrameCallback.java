package com.cyvonex.appengine.module_controller.callback;

/**
 * Receives the video frames of the bind service.
 */
public interface AEVideoFrameCallback {
    void onRemoteVideoFrame(String uid, byte[] yuv, int width, int height);

    void onPreViewVideoFrame(String uid, byte[] yuv, int width, int height);
}
