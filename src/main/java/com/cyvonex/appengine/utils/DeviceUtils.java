package com.cyvonex.appengine.utils;

import android.app.Activity;

/**
 * Device facts the room's native views need.
 */
public class DeviceUtils {

    /**
     * The screen's density (pixels per dp) of the activity's display.
     */
    public static float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }
}
