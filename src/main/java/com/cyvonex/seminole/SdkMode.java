package com.cyvonex.seminole;

/**
 * SDK_MODE_NORMAL covers both signal and media. Ordinals run from 0 to 3 in the listed order.
 */
public enum SdkMode {
    SDK_MODE_UNKNOWNS,
    SDK_MODE_NORMAL, ///< include signal and media
    SDK_MODE_SIGNAL, ///< only signal
    SDK_MODE_MEDIA, ///< only media
}
