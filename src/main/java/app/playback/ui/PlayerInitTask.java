/*
 * Keeps the playback control view current by pulling progress, volume icon and play-button state
 * through the view's static helpers. While the controls are showing it queues the view's update
 * runnable again after 500 ms. Once they hide, the chain stops until the runnable is posted again.
 */
package app.playback.ui;

import com.cyvonex.openclassback.playback.PlaybackControlView;

public class PlayerInitTask implements Runnable {
    public final PlaybackControlView owner;

    public PlayerInitTask(PlaybackControlView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Refreshes the controls and reschedules itself while they are shown.
        PlaybackControlView.syncProgress(owner);
        PlaybackControlView.refreshVolumeIcon(owner);
        PlaybackControlView.refreshPlayButton(owner);

        if (PlaybackControlView.areControlsShowing(owner)) {
            PlaybackControlView.getParentLayout(owner).postDelayed(
                    PlaybackControlView.getUpdateRunnable(owner), 500);
        }
    }
}
