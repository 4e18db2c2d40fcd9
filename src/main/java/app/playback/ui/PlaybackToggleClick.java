/*
 * Click listener that toggles the playback control panel: showing controls are hidden, otherwise
 * they are shown, each through the panel's default method. When getControlPanel returns null
 * nothing is toggled, but the click is still recorded through SensorsDataAutoTrackHelper.
 */
package app.playback.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.openclassback.playback.PlaybackControlView;

public class PlaybackToggleClick implements View.OnClickListener {
    public final PlaybackViewController owner;

    public PlaybackToggleClick(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PlaybackControlView control = this.owner.getControlPanel();
        if(control != null) {
            if(control.isControlsShowing()) {
                control.hideControlsDefault();
            } else {
                control.showControlsDefault();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
