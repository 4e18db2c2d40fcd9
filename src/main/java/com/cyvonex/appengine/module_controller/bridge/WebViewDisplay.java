package com.cyvonex.appengine.module_controller.bridge;

import android.graphics.Bitmap;

/**
 * What the room page's web view tells its screen about loading: start, failure and end.
 */
public interface WebViewDisplay {

    void onPageStarted(String url, Bitmap favicon);

    void weberror();

    void onPageFinished();
}
