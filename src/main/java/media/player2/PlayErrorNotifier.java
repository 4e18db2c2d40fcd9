/*
 * Runnable that YuvVideoPlayer posts to the main looper to report an error code. It fetches the
 * player's listener when it runs and does nothing if none is set.
 */
package media.player2;

/**
 * 将播放中的Error分发到主线程
 */

public class PlayErrorNotifier implements Runnable {

    public final int errorCode;
    public final YuvVideoPlayer player;

    public PlayErrorNotifier(YuvVideoPlayer yuvVideoPlayer, int errorCode) {
        this.player = yuvVideoPlayer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (YuvVideoPlayer.getErrorListener(player) != null) {
            YuvVideoPlayer.getErrorListener(player).onError(errorCode);
        }
    }
}
