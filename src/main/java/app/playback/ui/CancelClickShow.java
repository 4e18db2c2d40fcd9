/*
 * Button listener for the dialog tracked by retryDialogShown that ends playback. It clears that
 * flag and sets the shared Flag handled, so a dismiss listener given the same Flag does not call
 * exitPlayback a second time. It then calls exitPlayback directly and records the click with
 * SensorsDataAutoTrackHelper.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickShow implements DialogInterface.OnClickListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;

    public CancelClickShow(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.retryDialogShown = false;
        state.handled = true;
        owner.exitPlayback();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
