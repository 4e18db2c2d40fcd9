/*
 * Dialog button handler that leaves playback. It marks the shared Flag handled before calling
 * exitPlayback, so the dismiss listener that shares the Flag does not exit a second time. Then it
 * reports the dialog click to the analytics helper.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;


    public ExitDialogListener(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.mobileDialogShown = false;
        state.handled = true;

        owner.exitPlayback();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
