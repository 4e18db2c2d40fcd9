package com.cyvonex.appengine.media.callback;

/**
 * Told the player's buffered percent, and of a failure to read the media.
 */
public interface BufferingUpdateListener {
    void onUpdate(int percent);

    void onError();
}
