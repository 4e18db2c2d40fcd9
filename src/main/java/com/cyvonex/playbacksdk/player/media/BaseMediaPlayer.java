/*
 * Base for the players of one replay. Subclasses supply the URL, buffering, retry and release
 * work, while this class stores the role, the prepared and buffering flags, and the four engine
 * listeners passed to it. The listener fields are public and are set only by assignment, either
 * directly or through the setters.
 */
package com.cyvonex.playbacksdk.player.media;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.player.Role;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One player of a replay (a video or the courseware): its role, prepared and buffering state, and
 * the engine's listeners.
 */
public abstract class BaseMediaPlayer implements MediaController.MediaPlayerControl {
    public Role role;
    /**
     * Both flags are public. prepared also has a setter, but buffering is written only as a field
     * here.
     */
    public boolean prepared;
    public boolean buffering;
    public IMediaPlayer.OnPreparedListener onPreparedListener;
    public IMediaPlayer.OnInfoListener onInfoListener;
    public IMediaPlayer.OnErrorListener onErrorListener;
    public IMediaPlayer.OnCompletionListener onCompletionListener;

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Ignores mp and returns the current prepared flag without changing it, unless a subclass
     * overrides this method.
     */
    public boolean setPrepared(IMediaPlayer mp) {
        return prepared;
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a null player.
     */
    public IMediaPlayer getMediaPlayer() {
        return null;
    }

    public abstract void checkPlayer();

    public abstract boolean bufferEnd(IMediaPlayer mp);

    public abstract void bufferStart(IMediaPlayer mp);

    public abstract void setUrl(String mediaUrl);

    public abstract void release();

    public abstract void retry();
}
