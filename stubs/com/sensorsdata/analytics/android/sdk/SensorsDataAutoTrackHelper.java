/* Stand-in for the Sensors Analytics SDK's auto-track helper (analytics service, not served): it
   writes each tracked click to the log instead of sending it. */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

public class SensorsDataAutoTrackHelper {
    private static final String TAG = "SA.AutoTrack";

    public static void trackViewOnClick(View view) {
        Log.d(TAG, "$AppClick " + (view == null ? "null" : view.getClass().getSimpleName() + "#" + view.getId()));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.d(TAG, "$AppClick dialog button " + which);
    }
}
