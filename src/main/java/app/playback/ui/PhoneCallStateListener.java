/*
 * Pauses playback during phone calls and resumes afterwards. A ringing or off-hook call pauses
 * only a prepared player that is actually playing, and records that in silenced. Returning to idle
 * resumes only when silenced is set, so a video the user had already paused stays paused after the
 * call.
 */
package app.playback.ui;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallStateListener extends PhoneStateListener {
    public final PlaybackViewController owner;

    public PhoneCallStateListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // default is listed first but only catches unlisted states. Every case ends in break, so
        // there is no fall-through between the idle and call branches.
        switch (state) {
            default:
                break;
            case TelephonyManager.CALL_STATE_IDLE: {
                if(owner.silenced) {
                    owner.silenced = false;
                    owner.resumeIfReady();
                }
            }
            break;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                if(owner.prepared && owner.player != null && owner.player.isPlaying()) {
                    owner.silenced = true;
                    owner.pausePlayer();
                }
            }
            break;
        }
    }
}
