package com.cyvonex.playbacksdk.outer.interfaces;

/**
 * A playback callback that also hears about the vps (media-info) request.
 */
public interface IVpsPlaybackCallback extends IPlaybackCallback {
    void onVpsRequestStart(String liveId);

    void onVpsRequestSucc(int code, String liveId);

    void onVpsRequestError(int code, String liveId, String msg);
}
