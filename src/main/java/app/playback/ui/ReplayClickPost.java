/*
 * Button listener for the dialog tracked by netErrorDialogShown. It clears that flag and sets the
 * shared Flag handled, so the matching dismiss listener skips exitPlayback. It then posts
 * CancelDelayedRunnable to loadingText, so resumeIfReady runs on a later main-thread turn, not
 * inside the click.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReplayClickPost implements DialogInterface.OnClickListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;

    public ReplayClickPost(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.netErrorDialogShown = false;
        state.handled = true;
        owner.loadingText.post(new CancelDelayedRunnable(this));
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
