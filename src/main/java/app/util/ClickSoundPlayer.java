package app.util;

import android.media.AudioManager;
import android.content.Context;

/**
 * Plays the system click sound for the app's own click handlers, while enabled.
 */
public class ClickSoundPlayer {
    private static final ClickSoundPlayer PLAYER = new ClickSoundPlayer();
    public static boolean enabled = true;

    /** Plays the click and returns the player, or returns null while the sound is off. */
    public static ClickSoundPlayer getEnabledPlayer() {
        if (!enabled || AppContext.getApplication() == null) {
            return null;
        }
        AudioManager audio = (AudioManager) AppContext.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        return PLAYER;
    }
}
