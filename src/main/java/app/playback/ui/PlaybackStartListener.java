/*
 * Player pause-event handler that marks the controller prepared. It stamps playStartTime only on
 * the first event, while prepared is still false. If the controller's resumed flag is set, it
 * resumes playback.
 */
package app.playback.ui;

import com.cyvonex.openclassback.player.PlaybackPlayer2;

public class PlaybackStartListener implements PlaybackPlayer2.PauseListener {
    public final PlaybackViewController owner;

    public PlaybackStartListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onPause() {
        if(!owner.prepared) {
            owner.playStartTime = System.currentTimeMillis();
        }

        owner.prepared = true;

        if(owner.resumed) {
            owner.resumeIfReady();
        }
    }
}
