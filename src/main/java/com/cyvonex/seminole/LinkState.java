package com.cyvonex.seminole;

/**
 * No explicit values are set, so CONNECTING, CONNECTED and UNCONNECTED take ordinals 0, 1 and 2.
 */
public enum LinkState {
    CONNECTING,     ///< The link is setting up.
    CONNECTED,     ///< The link is connected.
    UNCONNECTED,   ///< The link is disconnected.
}
