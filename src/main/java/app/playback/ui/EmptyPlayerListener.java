/*
 * Player ready listener that only stores its controller. It overrides no callbacks, so ready
 * events cause no action here.
 */
package app.playback.ui;

import com.cyvonex.openclassback.player.PlaybackPlayer2;

public class EmptyPlayerListener implements PlaybackPlayer2.ReadyListener {
    public final PlaybackViewController owner;

    public EmptyPlayerListener(PlaybackViewController owner) {
        this.owner = owner;
    }
}
