/*
 * Reacts to network type changes reported by the receiver. On a switch to mobile data it pauses
 * playback and shows the mobile network dialog, but only once the player is prepared. Wifi and
 * error events are ignored.
 */
package app.playback.ui;

import com.cyvonex.app.utils.broadcast.NetworkInfoReceiver;

public class NetworkChangeListener implements NetworkInfoReceiver.NetworkInfoListener {
    public final PlaybackViewController owner;

    public NetworkChangeListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void wifiConnected() {

    }

    @Override
    public void mobileConnected() {
        if (!owner.prepared) {
            return;
        }
        owner.pausePlayer();
        owner.showMobileNetDialog();
    }

    @Override
    public void networkError() {

    }
}
