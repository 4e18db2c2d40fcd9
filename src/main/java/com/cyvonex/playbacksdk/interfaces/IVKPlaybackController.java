/*
 * Contract for a controller that drives several role-tagged media players as one unit, adding URL
 * assignment, preparation, per-player buffering and prepare tracking, and position drift checks to
 * the player and state-listener contracts.
 */
package com.cyvonex.playbacksdk.interfaces;

import f.u.l.f.source.SourceSelector;
import f.u.l.f.sync.SyncInfo;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IVKPlaybackController extends IPlaybackPlayer, IPlayStateListener {

    void setUrls(List<SourceSelector.SourceCandidate> urls);

    void prepare();

    boolean isPrepared(IMediaPlayer mediaPlayer);

    boolean bufferEnd(IMediaPlayer mediaPlayer);

    void bufferStart(IMediaPlayer mediaPlayer);

    void playerWait(IMediaPlayer mediaPlayer);

    void checkPlayer();

    int[] getMinAndMaxPosition();

    SyncInfo getSyncInfo();

    String getMediaName(IMediaPlayer mediaPlayer);
}
