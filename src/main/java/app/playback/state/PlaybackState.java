/*
 * Process-wide singleton, created lazily with double-checked locking, that holds an enabled flag
 * and a set of seen keys. The flag starts false and DelayedResumeTask sets it true. seenKeys is a
 * plain HashSet with no locking.
 */
package app.playback.state;

import java.util.HashSet;
import java.util.Set;

public class PlaybackState {
    public static volatile PlaybackState instance;
    public boolean enabled = false;
    public Set<String> seenKeys = new HashSet<>();

    public PlaybackState() {
    }

    public static PlaybackState getInstance() {
        if (instance == null) {
            synchronized (PlaybackState.class) {
                if (instance == null) {
                    instance = new PlaybackState();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }
}
