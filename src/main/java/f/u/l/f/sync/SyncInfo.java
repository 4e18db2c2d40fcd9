/*
 * Describes one sync step for SyncManager: either a seek to a position or a pause of a set of
 * media controls, where each target carries its own seek position.
 */
package f.u.l.f.sync;

import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

public class SyncInfo {
    public static final int SYNC_SEEK = 0;
    public static final int SYNC_PAUSE = 1;
    public int type;
    public int position;
    /**
     * Stays null until addTarget is first called, so readers must handle a null list.
     */
    public List<SyncTarget> targets;

    public SyncInfo(int type, int seekPosition) {
        this.type = type;
        this.position = seekPosition;
    }

    public static SyncInfo create(int type, int seekPosition) {
        return new SyncInfo(type, seekPosition);
    }

    public void addTarget(SyncTarget target) {
        if (targets == null) {
            targets = new ArrayList<>();
        }
        targets.add(target);
    }

    public static class SyncTarget {
        public MediaController.MediaPlayerControl mediaControl;
        /**
         * This position belongs to a single target and is separate from the step's overall
         * position.
         */
        public int seekPosition;

        public SyncTarget(MediaController.MediaPlayerControl mediaControl, int seekPosition) {
            this.mediaControl = mediaControl;
            this.seekPosition = seekPosition;
        }

        public static SyncTarget create(MediaController.MediaPlayerControl mediaControl, int seekPosition) {
            return new SyncTarget(mediaControl, seekPosition);
        }
    }

}
