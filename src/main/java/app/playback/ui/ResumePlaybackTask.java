/*
 * Runnable that pauses the player and shows the mobile network dialog, the same two steps
 * NetworkChangeListener takes on a switch to mobile data.
 */
package app.playback.ui;

public class ResumePlaybackTask implements Runnable {
    public final PlaybackViewController owner;

    public ResumePlaybackTask(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pausePlayer();
        owner.showMobileNetDialog();
    }
}
