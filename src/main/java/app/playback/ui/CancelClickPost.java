/*
 * Button listener for the dialog tracked by retryDialogShown. It clears that flag and marks the
 * shared Flag handled, so a dismiss listener holding the same Flag skips exitPlayback. It then
 * posts DelayedPostRunnable to loadingText, so refreshPlayback runs on a later main-thread turn,
 * not inside the click.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickPost implements DialogInterface.OnClickListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;

    public CancelClickPost(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.retryDialogShown = false;
        state.handled = true;
        owner.loadingText.post(new DelayedPostRunnable(this));
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
