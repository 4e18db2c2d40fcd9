/*
 * Holds one process-wide tracker that every track call forwards to; events sent while none is set,
 * or after clearTracker, are dropped.
 */
package f.u.l.tracking;

import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.track.TrackInfo;

public class Tracker {
    public static IPlaybackTracker tracker;

    public static void setTracker(IPlaybackTracker t) {
        tracker = t;
    }

    public static void clearTracker() {
        tracker = null;
    }

    public static void track(TrackInfo trackInfo) {
        if (tracker != null) {
            tracker.track(trackInfo);
        }
    }
}
