/*
 * Runnable that hides the given control view's controls when it runs.
 */
package app.playback.ui;

import com.cyvonex.openclassback.playback.PlaybackControlView;

public class PlayerStartTask implements Runnable {
    public final PlaybackControlView owner;

    public PlayerStartTask(PlaybackControlView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideControls();
    }
}
