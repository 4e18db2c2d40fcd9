/*
 * Button listener for the dialog tracked by netErrorDialogShown that ends playback. It clears that
 * flag and sets the shared Flag handled, so a dismiss listener given the same Flag does not call
 * exitPlayback again. It then calls exitPlayback and records the click with
 * SensorsDataAutoTrackHelper.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReplayClickShow implements DialogInterface.OnClickListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;

    public ReplayClickShow(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.netErrorDialogShown = false;
        state.handled = true;
        owner.exitPlayback();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
