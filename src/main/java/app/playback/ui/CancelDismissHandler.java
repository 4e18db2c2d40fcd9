/*
 * Dismiss listener for the dialog tracked by retryDialogShown. It always clears that flag, so a
 * dismissal that did not pass through a button sharing its Flag still ends in exitPlayback.
 */
package app.playback.ui;

import android.content.DialogInterface;

public class CancelDismissHandler implements DialogInterface.OnDismissListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;

    public CancelDismissHandler(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.retryDialogShown = false;
        // exit unless a button has already handled the dialog
        if(!state.handled) {
            owner.exitPlayback();
        }
    }
}
