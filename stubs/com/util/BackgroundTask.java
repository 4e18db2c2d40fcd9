/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/** The engine's background thread. */
public class BackgroundTask {
    private HandlerThread thread;
    public Handler handler;

    public BackgroundTask(Context context) {
    }

    public void startBackgroundTask() {
        thread = new HandlerThread("RtcBackground");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void stopBackgroundTask() {
        if (thread != null) thread.quitSafely();
        thread = null;
        handler = null;
    }
}
