package com.cyvonex.aiplayback.ui.bean;

/**
 * The page's calls to the PlayBack module: its config, and one per command of the players.
 */
public enum PlayBackJsType {
    config,
    rpConfig,
    rpCreateMedia,
    rpDestroyMedia,
    rpDestroyAllMedias,
    rpSetCanPlayBufferLength,
    rpGetCurrentBuffer,
    rpGetCurrentBuffers,
    rpPrepareMedias,
    rpPlayMedias,
    rpPause,
    rpResume,
    rpSeek
}
