package com.cyvonex.appengine.media.callback;

/**
 * Told the player's state changes (GSY's states).
 */
public interface OnStateListener {
    void setState(int state);
}
