/*
 * Handles the prepared callback: it notifies the client, then checks whether the media wrapper
 * reports this player as prepared. If it does, it sends event 103, sets state 2, and then seeks or
 * starts; if not, it calls playerWait for that player.
 */
package media.player;

import com.cyvonex.playbacksdk.player.PlaybackPlayer;

import f.u.l.logging.Logger2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreparedListener2 implements IMediaPlayer.OnPreparedListener {

    public final PlaybackPlayer player;

    public PreparedListener2(PlaybackPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        player.checkPlayer();
        Logger2.debug(player.mMediaPlayer.getMediaName(mp) + "-->onPrepared---->" + player.mCurrentState);
        if (player.clientCallback != null) {
            player.clientCallback.onVideoPrepare(mp, player.mMediaPlayer.getMediaName(mp));
        }
        if (player.mMediaPlayer.isPrepared(mp)) {
            player.sendCallbackEvent(103);
            // 准备
            player.mCurrentState = 2;
            // A positive seekPosition is applied first, and playback then starts only if the
            // target is 3; without one, playback starts unless the target is 4.
            if (player.seekPosition > 0) {
                // seek到指定位置
                player.seekTo(player.seekPosition);
                if (player.mMediaPlayer != null && player.mTargetState == 3) {
                    player.start();
                }
            } else if (player.mTargetState != 4) {
                player.start();
            }
        } else {
            player.mMediaPlayer.playerWait(mp);
        }
    }

}
