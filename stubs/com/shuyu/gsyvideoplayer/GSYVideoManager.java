/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the video manager, here one per
   player, over the ijkplayer stand-in engine. It opens the media, reports prepared, errors and completion to its
   player, a buffering percent once opened (the engine holds the whole source then), seek complete and buffering
   around seeks, restarts a looping media at its end, and keeps the speed and the mute flag. */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Each player builds its own manager here; in the library GSYVideoManager is one shared instance.
 */
public class GSYVideoManager implements GSYVideoViewBridge {
    private IjkMediaPlayer mediaPlayer;
    private GSYMediaPlayerListener listener;
    private boolean looping;
    private boolean restarting;
    private boolean needMute;
    private float speed = 1f;
    private int bufferPercent;

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub; the library keeps the last listener.
     */
    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
    }

    @Override
    public void prepare(String url, boolean looping, float speed) {
        releaseMediaPlayer();
        this.looping = looping;
        this.speed = speed;
        final IjkMediaPlayer mp = new IjkMediaPlayer();
        mediaPlayer = mp;
        mp.setSpeed(speed);
        mp.setOnPreparedListener(p -> {
            if (listener != null) listener.onPrepared();
            bufferPercent = 100;
            if (listener != null) listener.onBufferingUpdate(bufferPercent);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        mp.setOnCompletionListener(p -> {
            if (this.looping) {
                restarting = true;
                mp.seekTo(0);
                mp.start();
            } else if (listener != null) {
                listener.onAutoCompletion();
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (restarting) {
                restarting = what != IMediaPlayer.MEDIA_INFO_BUFFERING_END;
                return true;
            }
            if (listener == null) return true;
            if (what == IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE) {
                listener.onSeekComplete();
            } else {
                listener.onInfo(what, extra);
            }
            return true;
        });
        mp.setDataSource(url);
        mp.prepareAsync();
    }

    @Override
    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) mediaPlayer.seekTo(time);
    }

    /**
     * soundTouch is ignored in this stub.
     */
    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        this.speed = speed;
        if (mediaPlayer != null) mediaPlayer.setSpeed(speed);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        bufferPercent = 0;
        restarting = false;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /**
     * The video size is dropped in this stub.
     */
    @Override
    public void setCurrentVideoWidth(int width) {
    }

    @Override
    public void setCurrentVideoHeight(int height) {
    }
}
