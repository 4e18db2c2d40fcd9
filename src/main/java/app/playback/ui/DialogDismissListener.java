/*
 * Dismiss handler for the dialog tracked by mobileDialogShown. It clears that flag and exits
 * playback unless a dialog button already marked the shared Flag as handled, so a dismiss without
 * a button press counts as leaving.
 */
package app.playback.ui;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PlaybackViewController owner;
    public final PlaybackViewController.Flag state;


    public DialogDismissListener(PlaybackViewController owner, PlaybackViewController.Flag state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.mobileDialogShown = false;
        if(!state.handled) {
            owner.exitPlayback();
        }
    }
}
