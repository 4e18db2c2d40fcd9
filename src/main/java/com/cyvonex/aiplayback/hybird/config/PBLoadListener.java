package com.cyvonex.aiplayback.hybird.config;

import android.graphics.Bitmap;

/**
 * What the replay page's web view reports of its load.
 */
public interface PBLoadListener {
    void webError(String msg);

    void onPageFinished();

    void onPageStarted(String url, Bitmap favicon);
}
