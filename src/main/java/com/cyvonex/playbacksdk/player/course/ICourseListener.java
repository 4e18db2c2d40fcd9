/*
 * Callbacks from the courseware player to the playback player. The loading and ready calls hand
 * over the courseware's MediaPlayerControl, so the receiver can drive it the way it drives a
 * video.
 */
package com.cyvonex.playbacksdk.player.course;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.model.PPTInfo;

import java.util.List;

/**
 * What the courseware player tells the playback player.
 */
public interface ICourseListener {
    void onCourseLoading(MediaController.MediaPlayerControl mediaPlayer);

    void onCourseReady(MediaController.MediaPlayerControl mediaPlayer);

    void onCourseDataInfo(List<PPTInfo> pptInfos);

    void onCourseShown();

    void onCourseError(int errorType);
}
