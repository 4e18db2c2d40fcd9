/*
 * Declares callbacks a player view can raise for view and control visibility, play and pause, seek
 * start and end, and volume changes.
 */
package com.cyvonex.openclassback.player;

import android.view.View;

public interface PlayerViewCallbacks {
    void onViewShown(View view);

    void onViewHidden(View view);

    void onControlsShown();

    void onControlsHidden();

    void onPause();

    void onPlay();

    void onSeekStart();

    void onSeekEnd();

    void onVolumeChange();
}
