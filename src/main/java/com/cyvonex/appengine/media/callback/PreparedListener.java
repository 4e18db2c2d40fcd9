package com.cyvonex.appengine.media.callback;

/**
 * Told the player has prepared its media.
 */
public interface PreparedListener {
    void onPrepared();
}
