package com.cyvonex.sdk.yuvplayer.interfaces;

/**
 * Told when a player fails, with its error code.
 */
public interface OnPlayErrorListener {
    void onError(int code);
}
