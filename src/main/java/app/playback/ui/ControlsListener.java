/*
 * Routes control-view callbacks to PlaybackViewController. onControlViewShown exits playback.
 * onPlayToggle acts only when loaded is true and the player exists but is not playing.
 * onVoiceToggle switches between pause and resume. The shown and hidden callbacks are empty.
 */
package app.playback.ui;

import android.view.View;

import com.cyvonex.openclassback.playback.PlaybackControlView;
import com.cyvonex.openclassback.player.PlaybackPlayer2;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;

import app.playback.quality.QualityTracker;

public class ControlsListener implements PlaybackControlView.PlaybackControlListener {
    public final PlaybackViewController owner;

    public ControlsListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onControlViewShown(View view) {
        owner.exitPlayback();
    }

    @Override
    public void onPlayToggle() {
        PlaybackPlayer2 local = owner.player;

        // loaded is set by VideoCompleteListener at end of video. Clearing it before resuming lets
        // the next end be handled again. The DRAG quality event logs the current position and
        // duration.
        if(owner.loaded && local != null && !local.isPlaying()) {
            owner.loaded = false;

            if(owner.controlPanel != null) {
                owner.controlPanel.setPlayEnabled(true);
            }

            owner.resumeIfReady();
            QualityTracker.reportEvent(Event.DRAG.event, "", local.getCurrentPosition()+"", local.getDuration()+"", "", "");
        }
    }

    @Override
    public void onVoiceToggle() {
        // loaded is cleared even when no player exists, so a later end event is processed anew.
        owner.loaded = false;

        PlaybackPlayer2 local = owner.player;
        if(local == null) {
            return;
        }

        if(local.isPlaying()) {
            owner.pausePlayer();
        } else {
            owner.resumeIfReady();
        }
    }

    @Override
    public void onControlsShown() {}

    @Override
    public void onControlsHidden() {}
}
