/*
 * Button listener for the dialog tracked by exitDialogShown. It clears that flag and sets the
 * shared Flag handled, so the matching dismiss listener skips exitPlayback. It then posts a
 * PlayerRetryTask built from this listener to loadingText, so that work runs after the click
 * callback returns.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickPost implements DialogInterface.OnClickListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;

    public ConfirmClickPost(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.exitDialogShown = false;
        state.handled = true;
        owner.loadingText.post(new PlayerRetryTask(this));
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
