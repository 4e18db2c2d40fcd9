package app.media.yuvplayer.core.gl;

import android.util.Log;

/**
 * The YUV renderer's log.
 */
public class GlLog {
    public static void info(String msg) {
        Log.i("GlVideo", msg);
    }
}
