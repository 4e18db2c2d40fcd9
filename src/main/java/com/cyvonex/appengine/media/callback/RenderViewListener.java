package com.cyvonex.appengine.media.callback;

/**
 * Told the size of the player's render view once laid out.
 */
public interface RenderViewListener {
    void onGetSize(int width, int height);
}
