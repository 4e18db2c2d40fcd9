/*
 * Treats the player's start callback as an end-of-video event, with the loaded flag guarding
 * against handling it twice. It stops the quality heartbeat, hides loading, re-enables play,
 * clears progress and pauses. Unless the controller is destroyed by then, it shows the controls
 * and a play-ended toast. ControlsListener clears loaded again.
 */
package app.playback.ui;

import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.player.PlaybackPlayer2;

import app.playback.common.ToastUtil;
import app.playback.quality.QualityTracker;

public class VideoCompleteListener implements PlaybackPlayer2.StartListener {
    public final PlaybackViewController owner;

    public VideoCompleteListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

        if(owner.loaded)
            return;

        QualityTracker.stopHeartBeat();

        owner.hideLoading();
        owner.loaded = true;

        if(owner.controlPanel != null) {
            owner.controlPanel.setPlayEnabled(true);
        }

        owner.clearProgress();
        owner.pausePlayer();

        // The destroyed check comes after the pause so the player is stopped even during teardown;
        // only the UI feedback is skipped.
        if(owner.destroyed)
            return;

        if(owner.controlPanel != null) {
            owner.controlPanel.showControls();
        }

        ToastUtil.showToast(owner.context,owner.context.getResources().getString(R.string.open_playback_video_play_end));
    }
}
