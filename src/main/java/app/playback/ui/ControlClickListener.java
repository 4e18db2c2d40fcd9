/*
 * Click handler on the playback control view. It first notifies the control view's registered
 * listener, if any, through onControlViewShown, then shows the controls and reports the click to
 * the Sensors Data auto-track helper. When a ControlsListener is registered, that callback exits
 * playback.
 */
package app.playback.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.openclassback.playback.PlaybackControlView;

public class ControlClickListener implements View.OnClickListener {
    public final PlaybackControlView owner;

    public ControlClickListener(PlaybackControlView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(PlaybackControlView.getListener(owner) != null)
            PlaybackControlView.getListener(owner).onControlViewShown(v);

        owner.showControls();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
