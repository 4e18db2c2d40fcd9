/* Stand-in for IjkVideoView of ijkplayer's sample widget code (not a published artifact): a view
   that owns one IjkMediaPlayer (the engine stand-in) per video path, hands it the listeners set on
   the view and answers MediaPlayerControl from it. It draws nothing. */
package ijkplayer.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Prepares each path at once, with no surface or render view, unlike ijkplayer's widget, which
 * waits for its surface and draws the video.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    protected IMediaPlayer mMediaPlayer;
    private boolean vkClass;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnInfoListener onInfo;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVKClass(boolean vkClass) {
        this.vkClass = vkClass;
    }

    public void setVideoPath(String path) {
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(onPrepared);
        mMediaPlayer.setOnCompletionListener(onCompletion);
        mMediaPlayer.setOnErrorListener(onError);
        mMediaPlayer.setOnInfoListener(onInfo);
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
    }

    /**
     * The argument is ignored here; in ijkplayer's widget, passing true also resets the target
     * state.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
        if (mMediaPlayer != null) mMediaPlayer.setOnPreparedListener(l);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
        if (mMediaPlayer != null) mMediaPlayer.setOnCompletionListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onError = l;
        if (mMediaPlayer != null) mMediaPlayer.setOnErrorListener(l);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfo = l;
        if (mMediaPlayer != null) mMediaPlayer.setOnInfoListener(l);
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) mMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) mMediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mMediaPlayer == null ? -1 : (int) mMediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports full buffering whenever a player exists, whereas the widget tracks the engine's
        // buffering updates.
        return mMediaPlayer == null ? 0 : 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
