package com.cyvonex.sdk.yuvplayer.interfaces;

/**
 * A player fed with raw frames: online state, PCM and YUV data, and its lifecycle.
 */
public interface IPlay {
    void offLine();

    void onLine();

    void pushPcmData(int channel, byte[] bytes);

    void pushVideoData(byte[] bytes, int len, int nanoTime);

    void start();

    void stop();

    void release();

    void setOnPlayErrorListener(OnPlayErrorListener listener);
}
