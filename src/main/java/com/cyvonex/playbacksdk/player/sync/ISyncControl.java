/*
 * Declares operations for seeking a player control to a position and for pausing a list of sync
 * targets, with completion reported through ISyncComplete.
 */
package com.cyvonex.playbacksdk.player.sync;

import android.widget.MediaController;

import f.u.l.f.sync.SyncInfo;

import java.util.List;

public interface ISyncControl {
    interface ISyncComplete {
        void onSyncComplete();
    }

    void syncSeek(MediaController.MediaPlayerControl mediaPlayerControl, int seekTo);

    void syncPause(List<SyncInfo.SyncTarget> pauseTargets, ISyncComplete iSyncComplete);
}
