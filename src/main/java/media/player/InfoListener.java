/*
 * Routes info callbacks from the media player: buffering start and end go to the player's media
 * wrapper, and code 10100 triggers checkAndStart. When buffering ends and bufferEnd reports true,
 * the current and target states decide whether playback resumes.
 */
package media.player;

import com.cyvonex.playbacksdk.player.PlaybackPlayer;

import f.u.l.logging.Logger2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class InfoListener implements IMediaPlayer.OnInfoListener {

    public final PlaybackPlayer player;

    public InfoListener(PlaybackPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int arg2) {
        player.checkPlayer();
        Logger2.info(player.mMediaPlayer.getMediaName(mp) + "-->" + what + "---->" + player.mCurrentState);
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 缓冲开始事件
                player.mMediaPlayer.bufferStart(mp);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 缓冲结束事件
                if (player.mMediaPlayer.bufferEnd(mp)) {
                    // In state 5 the listener returns at once; in state 4 a target of 3 restarts
                    // the media player, and any other target is overwritten with 4.
                    if (player.mCurrentState == 5) {
                        return false;
                    } else if (player.mCurrentState == 4) {
                        if (player.mTargetState != 3) {
                            player.mTargetState = 4;
                        } else {
                            player.mMediaPlayer.start();
                        }
                        Logger2.debug("seek complete when paused------>>");
                    }
                }
                break;
            case 10100:
                player.checkAndStart(mp);
                break;
            default:
                break;
        }
        return false;
    }

}
