/*
 * Click handler that toggles the volume container. A shown container is set to GONE. Otherwise it
 * becomes VISIBLE and its icon is refreshed to match the current volume.
 */
package app.playback.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.openclassback.playback.PlaybackControlView;

public class VisibilityToggleListener implements View.OnClickListener {
    public final PlaybackControlView owner;

    public VisibilityToggleListener(PlaybackControlView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // isShown also requires every ancestor to be visible, so a container hidden through a
        // parent counts as hidden and is set VISIBLE.
        if (PlaybackControlView.getVoiceContainer(owner).isShown()) {
            PlaybackControlView.getVoiceContainer(owner).setVisibility(View.GONE);
        } else {
            PlaybackControlView.getVoiceContainer(owner).setVisibility(View.VISIBLE);
            PlaybackControlView.refreshVolumeIcon(owner);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
