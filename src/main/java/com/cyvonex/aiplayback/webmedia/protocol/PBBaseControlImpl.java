/*
 * Declares the commands the page sends to its native players, most taking the PBMedia entries they
 * apply to. PBH5MediaView creates the type-1 implementation, PBVideoControl, and calls onDestroy
 * when it is destroyed itself.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * The page's commands to its native players.
 */
public abstract class PBBaseControlImpl {

    public abstract void rpConfig(List<PBMedia> medias);

    public abstract void rpCreateMedia(List<PBMedia> medias);

    public abstract void rpDestroyMedia(List<PBMedia> medias);

    public abstract void rpDestroyAllMedias();

    public abstract void rpSetCanPlayBufferLength(long time);

    /**
     * The single-media form of rpGetCurrentBuffers, taking one PBMedia instead of a list.
     */
    public abstract void rpGetCurrentBuffer(PBMedia media);

    public abstract void rpGetCurrentBuffers(List<PBMedia> medias);

    public abstract void rpPlayMedias(List<PBMedia> medias);

    public abstract void rpPrepareMedias(List<PBMedia> medias);

    public abstract void rpPause(List<PBMedia> medias);

    public abstract void rpResume(List<PBMedia> medias);

    public abstract void rpSeek(List<PBMedia> medias);

    /**
     * Called from PBH5MediaView.onDestroy, which skips it when no control was created.
     */
    public abstract void onDestroy();
}
