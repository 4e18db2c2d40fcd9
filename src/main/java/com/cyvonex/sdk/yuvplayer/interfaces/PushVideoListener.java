package com.cyvonex.sdk.yuvplayer.interfaces;

/**
 * Receives the video side of a player: online state and I420 frames.
 */
public interface PushVideoListener {
    void offLine();

    void onLine();

    void pushVideoData(byte[] data, int width, int height);
}
