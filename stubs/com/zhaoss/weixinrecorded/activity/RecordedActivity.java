/* Stand-in for the WeiXinRecorded video recorder (a camera recorder, not served; there is no camera here):
   starting it reports to the listener that no camera can record. */
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;

import com.cyvonex.appengine.vkrecord.utils.RecorderListener;

import video.recorder.RecordParams;

public class RecordedActivity {

    public static void startActivity(Activity activity, RecordParams params, RecorderListener listener) {
        if (listener != null) listener.onError("no camera");
    }
}
