/*
 * Handles the media player's completion callback for a PlaybackPlayer: it records state 5, pauses
 * the playback manager and then the player, logs the media name, and sends event 106 to the
 * caller.
 */
package media.player;

import com.cyvonex.playbacksdk.player.PlaybackPlayer;

import f.u.l.logging.Logger2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CompletionListener implements IMediaPlayer.OnCompletionListener {

    public final PlaybackPlayer player;

    public CompletionListener(PlaybackPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // playback completed
        player.mCurrentState = 5;
        player.playbackManager.onPause();
        Logger2.error(player.mMediaPlayer.getMediaName(mp) + "---onCompletion");
        player.pause();
        player.sendCallbackEvent(106);
    }

}
