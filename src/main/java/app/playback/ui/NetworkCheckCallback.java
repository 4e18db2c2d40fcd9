/*
 * Completion handler that checks connectivity before reloading. With no network it shows the retry
 * dialog and logs a failed room entry with the not-connected message; otherwise it calls
 * refreshPlayback. Once the controller is destroyed it does nothing, so a late callback after
 * teardown leaves the views alone.
 */
package app.playback.ui;

import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.player.PlaybackPlayer2;

import app.playback.common.PlaybackSensorTracker;
import network.monitor.NetworkUtils2;

public class NetworkCheckCallback implements PlaybackPlayer2.CompletionListener{
    public final PlaybackViewController owner;

    public NetworkCheckCallback(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        if(owner.destroyed) {
            return;
        }

        if(!NetworkUtils2.isNetworkConnected(owner.context)) {
            owner.showRetryDialog();
            PlaybackSensorTracker.trackEnterRoom(false,
                    owner.context.getResources().getString(R.string.open_playback_net_not_connect));
            return;
        }

        owner.refreshPlayback();
    }
}
