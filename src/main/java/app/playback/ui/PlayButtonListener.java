/*
 * Click handler for the play or retry button. With a player but no network it calls
 * refreshPlayback and returns, leaving the error view as it is. With a network it asks the player
 * to retry the course and hides the error view. Without a player it only hides the error view.
 * Each path reports the click once.
 */
package app.playback.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import network.monitor.NetworkUtils2;

public class PlayButtonListener implements View.OnClickListener {
    public final PlaybackViewController owner;

    public PlayButtonListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(owner.player != null) {
            if (!NetworkUtils2.isNetworkConnected(owner.context)) {
                owner.refreshPlayback();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            owner.player.retryCourse();
        }
        owner.hideErrorView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
