/*
 * Dialog button handler for retrying. It marks the shared Flag handled so the dismiss listener
 * will not exit playback, and clears mobileDialogShown. It posts DelayedResumeTask through
 * loadingText, so the resume or restart runs after this click handler returns rather than inside
 * it.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RetryDialogClickListener implements DialogInterface.OnClickListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;

    public RetryDialogClickListener(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.mobileDialogShown = false;

        state.handled = true;
        owner.loadingText.post(new DelayedResumeTask(RetryDialogClickListener.this));
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
