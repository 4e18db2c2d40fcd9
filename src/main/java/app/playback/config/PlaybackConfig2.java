/*
 * Holds process-wide playback identity values in static fields, with loaders that fetch the
 * account id and device id from other components. The setters and getters read and write the same
 * shared statics with no synchronization, so the last caller to set a value wins. Token has a
 * setter but no getter here.
 */
package app.playback.config;

import android.content.Context;

import app.live.pending.AccountManager;
import app.playback.net.params.DeviceInfo;

public class PlaybackConfig2 {

    public PlaybackConfig2() {
    }

    public static String userId;
    public static String sessionId;
    public static String token;

    /**
     * The context argument is not used; the id comes from the AccountManager singleton.
     */
    public static String loadUserId(Context context) {
        return AccountManager.INSTANCE.getAccountId();
    }

    public static String loadDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context.getApplicationContext());
    }

    public static void setSessionId(String sessionId) {
        PlaybackConfig2.sessionId = sessionId;
    }

    public static void setUserId(String userId) {
        PlaybackConfig2.userId = userId;
    }

    public static void setToken(String token) {
        PlaybackConfig2.token = token;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSessionId() {
        return sessionId;
    }
}
