/*
 * Starts one sync target unless the player state is 4, then counts down a shared counter. The
 * counter is a one-element array, so the decrement is seen by every holder of the same array, and
 * the run that brings it to exactly zero calls onSyncComplete.
 */
package media.player;

import com.cyvonex.playbacksdk.player.PlaybackPlayer;
import com.cyvonex.playbacksdk.player.sync.ISyncControl;

import f.u.l.logging.Logger2;
import f.u.l.f.sync.SyncInfo;

public class SyncStartRunnable implements Runnable {

    public final PlaybackPlayer player;

    public final SyncInfo.SyncTarget syncTarget;
    public final int[] counter;

    public final ISyncControl.ISyncComplete syncComplete;

    public SyncStartRunnable(PlaybackPlayer player, SyncInfo.SyncTarget syncTarget, int[] counter, ISyncControl.ISyncComplete syncComplete) {
        this.player = player;
        this.syncTarget = syncTarget;
        this.counter = counter;
        this.syncComplete = syncComplete;
    }

    @Override
    public void run() {
        // start the target unless the player is paused
        if (player.mCurrentState != 4) {
            syncTarget.mediaControl.start();
        }

        // The count drops even when the start is skipped, so completion is still reached while in
        // state 4.
        --counter[0];
        if (counter[0] == 0) {
            Logger2.debug("onSyncStart------onSyncComplete" + syncTarget.seekPosition);
            syncComplete.onSyncComplete();
        }

    }
}
