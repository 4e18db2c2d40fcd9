package com.cyvonex.playbacksdk.interfaces;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Takes the engine's listeners for all videos at once.
 */
public interface IPlayStateListener {
    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);
}
