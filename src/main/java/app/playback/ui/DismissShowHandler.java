/*
 * Dismiss listener with no Flag: every dismissal of its dialog calls exitPlayback, however the
 * dialog was closed, and no shown flag is reset here.
 */
package app.playback.ui;

import android.content.DialogInterface;

public class DismissShowHandler implements DialogInterface.OnDismissListener {
    public final PlaybackViewController owner;

    public DismissShowHandler(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.exitPlayback();
    }
}
