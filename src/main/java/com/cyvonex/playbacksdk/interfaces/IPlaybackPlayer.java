package com.cyvonex.playbacksdk.interfaces;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.model.PPTInfo;

import java.util.List;

/**
 * The player the SDK hands out: media control plus the room, retry and course calls.
 */
public interface IPlaybackPlayer extends MediaController.MediaPlayerControl {
    void loadRoom(String liveId);

    void retry();

    void retryCourse();

    void release();

    long getStartTime();

    List<PPTInfo> getPPTInfo();
}
