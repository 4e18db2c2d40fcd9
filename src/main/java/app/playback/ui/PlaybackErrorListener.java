/*
 * Seek callback from the player. Unless the controller is destroyed, it hides the loading
 * indicator and, when a player exists, reloads through refreshPlayback. It ignores the api and
 * error arguments and returns true on every path.
 */
package app.playback.ui;

import com.cyvonex.openclassback.player.PlaybackPlayer2;

public class PlaybackErrorListener implements PlaybackPlayer2.SeekListener {
    public final PlaybackViewController owner;

    public PlaybackErrorListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSeek(final int api, int error) {
        if(owner.destroyed)
            return true;

        owner.hideLoading();

        PlaybackPlayer2 player2 = owner.player;
        if(player2 == null) {
            return true;
        }

        owner.refreshPlayback();
        return true;
    }
}
