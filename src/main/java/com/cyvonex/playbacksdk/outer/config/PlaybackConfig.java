/*
 * A plain set of public fields that a client fills before asking for a player. None has a default,
 * so any field left unset stays null.
 */
package com.cyvonex.playbacksdk.outer.config;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.proguard.IKeep;
import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.List;

/**
 * What a client sets up before asking PlaybackSdk for a player.
 */
public class PlaybackConfig implements IKeep {
    public ClassMode classMode;
    public AppMode appMode;
    public AbstractController mediaController;
    /**
     * A list, so one replay can show more than one video view at once.
     */
    public List<VKVideoView> videoViews;
    public IPlaybackCallback playbackCallback;
    /**
     * The courseware view is kept apart from the video views.
     */
    public VKCourseView courseView;
    /**
     * Receives the SDK's track records through IPlaybackTracker.track.
     */
    public IPlaybackTracker tracker;
}
