package com.cyvonex.playbacksdk.track;

/**
 * The client's receiver of the SDK's track records.
 */
public interface IPlaybackTracker {
    void track(TrackInfo trackInfo);
}
