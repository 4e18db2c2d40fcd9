/*
 * Reacts to player errors by telling the client callback, stopping progress updates and setting
 * both current and target state to -1. It then picks a recovery: with no network it reports error
 * -1; otherwise it advances the source selector and retries with the next source, or sends event
 * 105 when no source is left.
 */
package media.player;

import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.player.PlaybackPlayer;

import f.u.l.logging.Logger2;
import network.monitor.NetworkUtils2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ErrorListener implements IMediaPlayer.OnErrorListener {

    public final PlaybackPlayer player;

    public ErrorListener(PlaybackPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        if (player.clientCallback != null) {
            player.clientCallback.onVideoError(mp, player.mMediaPlayer.getMediaName(mp), framework_err, impl_err);
        }
        player.stopUpdateProgress();
        // error state
        player.mCurrentState = -1;
        player.mTargetState = -1;
        Logger2.error(player.mMediaPlayer.getMediaName(mp) + "---error:" + framework_err + "|" + impl_err);
        // The network check runs before advance(), so a failure while offline leaves the current
        // source selected.
        if (!NetworkUtils2.isNetworkAvailable(PlaybackSdk.context)) {
            player.sendCallbackError(-1);
        } else if (player.urlManager.advance()) {
            // another source is available, retry with it
            player.sendCallbackEvent(104);
            player.retry();
        } else {
            player.sendCallbackEvent(105);
        }
        return true;
    }

}
