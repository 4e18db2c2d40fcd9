/*
 * Polls the playback controller for a pending sync step and hands it to the sync control. A pause
 * marks the manager busy, keeps the pause's targets, and passes the manager itself as the
 * completion callback. Further checks return early until onSyncComplete or startTargets clears the
 * flag. startTargets then restarts every kept target.
 */
package f.u.l.f.sync;

import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.player.sync.ISyncControl;
import f.u.l.logging.Logger2;

import java.util.List;

public class SyncManager implements ISyncControl.ISyncComplete {
    public static final int SYNC_LEVEL_1 = 100;
    public static final int SYNC_LEVEL_2 = 2000;
    public boolean syncing = false;

    public ISyncControl syncControl;
    public IVKPlaybackController playbackController;
    public ISyncControl.ISyncComplete completeListener;
    public List<SyncInfo.SyncTarget> pendingTargets;

    public SyncManager(ISyncControl syncControl, IVKPlaybackController playbackController) {
        this.syncControl = syncControl;
        this.playbackController = playbackController;
    }

    @Override
    public void onSyncComplete() {
        // Clears the busy flag but keeps pendingTargets, so startTargets can still restart them
        // afterwards.
        syncing = false;
        if (completeListener != null) {
            completeListener.onSyncComplete();
        }
    }

    /**
     * 检查同步情况
     */
    public void checkSync() {
        if (syncing) {
            return;
        }

        SyncInfo syncInfo = playbackController.getSyncInfo();
        if (syncInfo == null) {
            // No pending step means nothing to restart, so any kept targets are dropped.
            pendingTargets = null;
            return;
        }
        switch (syncInfo.type) {
            case SyncInfo.SYNC_PAUSE:
                Logger2.error("checkSync", "checkSync:");
                syncing = true;
                pendingTargets = syncInfo.targets;
                syncControl.syncPause(syncInfo.targets, this);
                break;
            case SyncInfo.SYNC_SEEK:
                // A seek does not set the busy flag and passes no targets, only the position.
                syncControl.syncSeek(null, syncInfo.position);
                break;
        }
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncCompleteListener(ISyncControl.ISyncComplete listener) {
        this.completeListener = listener;
    }

    public void startTargets() {
        Logger2.debug("onSyncComplete-----");
        syncing = false;
        List<SyncInfo.SyncTarget> syncTargets = pendingTargets;
        // pendingTargets is null when no step was found or when the pause step had no targets
        // added.
        if (syncTargets != null) {
            for (SyncInfo.SyncTarget t : syncTargets) {
                t.mediaControl.start();
            }
        }
    }
}
