/*
 * Click handler that dispatches a voice toggle through the control view's static helper, then
 * shows the controls and reports the click to the analytics helper.
 */
package app.playback.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.openclassback.playback.PlaybackControlView;

public class ReplayClickListener implements View.OnClickListener {
    public final PlaybackControlView owner;

    public ReplayClickListener(PlaybackControlView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PlaybackControlView.dispatchVoiceToggle(owner);
        owner.showControls();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
