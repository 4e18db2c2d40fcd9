/*
 * Adapts a VKVideoView to the BaseMediaPlayer interface by forwarding playback calls and queries
 * to the view. Each listener setter stores the listener through the base class and also hands it
 * to the view. The wrapper caches the view's underlying IMediaPlayer and compares callback players
 * against it by object identity. A prepare or buffering callback from any other player instance
 * leaves the prepared and buffering state unchanged. release drops the cache, so the next check
 * fetches whatever player the view then holds.
 */
package com.cyvonex.playbacksdk.player.media;

import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import f.u.l.logging.Logger2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VKMediaPlayer extends BaseMediaPlayer {
    public VKVideoView vkVideoView;
    public IMediaPlayer mediaPlayer;
    /**
     * Log tag; every message is also prefixed with role.
     */
    public String tag = VKMediaPlayer.class.getSimpleName();

    public VKMediaPlayer(VKVideoView vkVideoView, Role role) {
        this.vkVideoView = vkVideoView;
        this.role = role;
    }

    public static VKMediaPlayer createPlayer(VKVideoView vkVideoView, Role role) {
        return new VKMediaPlayer(vkVideoView, role);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        // Both the base class and the view end up holding the same listener; the three setters
        // below follow the same pattern.
        super.setOnPreparedListener(onPreparedListener);
        vkVideoView.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        super.setOnInfoListener(onInfoListener);
        vkVideoView.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        super.setOnErrorListener(onErrorListener);
        vkVideoView.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        super.setOnCompletionListener(onCompletionListener);
        vkVideoView.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void checkPlayer() {
        // Once mediaPlayer is non-null it is kept as is until release() resets it to null.
        if (mediaPlayer == null) {
            //此时底层应该已经创建好player
            mediaPlayer = vkVideoView.getMediaPlayer();
        }
    }

    @Override
    public boolean setPrepared(IMediaPlayer mp) {
        // Once prepared, any later call returns true without looking at mp, even when mp is a
        // different player.
        if (prepared) {
            return true;
        }
        // The player is fetched lazily here in case checkPlayer has not run since construction or
        // release.
        if (mediaPlayer == null) {
            mediaPlayer = vkVideoView.getMediaPlayer();
        }
        // Only the view's current player counts. For example, if the view holds player B, a call
        // with player A logs an error and returns false.
        if (mp == mediaPlayer) {
            prepared = true;
            Logger2.info(tag, role + "---->prepared ok");
        } else {
            Logger2.error(tag, role + "------>not ok");
        }
        return prepared;

    }


    @Override
    public boolean bufferEnd(IMediaPlayer mp) {
        // When not buffering there is nothing to end, so this reports success whatever mp is.
        if (!buffering) {
            return true;
        }
        // Unlike setPrepared, this does not refetch the cache, so while mediaPlayer is null only a
        // null mp matches.
        if (mp == mediaPlayer) {
            buffering = false;
            return true;
        }
        return false;
    }

    @Override
    public void bufferStart(IMediaPlayer mp) {
        // A buffer start from another player instance is ignored, as is any non-null mp while the
        // cache is still null.
        if (mp != mediaPlayer) {
            return;
        }
        buffering = true;
    }


    @Override
    public void setUrl(String mediaUrl) {
        vkVideoView.setVideoPath(mediaUrl);
    }

    @Override
    public boolean canPause() {
        return vkVideoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return vkVideoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return vkVideoView.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return vkVideoView.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return vkVideoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return vkVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return vkVideoView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return vkVideoView.isPlaying();
    }

    @Override
    public void pause() {
        vkVideoView.pause();
    }

    @Override
    public void release() {
        // Nulling the cache afterwards makes checkPlayer and setPrepared pick up the player the
        // view holds next.
        vkVideoView.release(true);
        mediaPlayer = null;
    }

    @Override
    public void retry() {
        // Only releases; it neither sets a URL nor starts playback.
        release();
    }

    @Override
    public void seekTo(int msec) {
        // setPrepared(IMediaPlayer) returns true early while prepared is set; the inherited
        // boolean overload is called before the seek is passed to the view.
        setPrepared(false);
        vkVideoView.seekTo(msec);
    }

    @Override
    public void start() {
        vkVideoView.start();
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        // Null until checkPlayer or setPrepared has run, and null again after release.
        return mediaPlayer;
    }
}
