package com.cyvonex.app.preferences.iinterface;

/**
 * Hears the current space change.
 */
public interface SpaceListener {
    void onSpaceChanged(String space);
}
