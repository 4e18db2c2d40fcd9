/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.util;

import android.view.View;

/** Where a user's video is drawn. */
public class VideoCanvas {
    public View view;
    public String uid;

    public VideoCanvas(View view, String uid) {
        this.view = view;
        this.uid = uid;
    }
}
