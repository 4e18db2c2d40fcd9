/*
 * Turns each evaluation event into a name plus a map of string properties and hands both to the
 * listener stored in chivoxTrakListener. When no listener is set, events are dropped. The four
 * public methods differ only in the event name and the keys they pass.
 */
package com.cyvonex.libraryeva.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the speech evaluation: each event goes to the app's TrackListener, when one is set.
 */
public class Constants {
    public static TrackListener chivoxTrakListener;

    /**
     * Reads the static field once into a local, so a listener cleared by another thread between
     * the null check and the call does not cause a NullPointerException.
     */
    private static void track(String event, String... keyValues) {
        TrackListener listener = chivoxTrakListener;
        if (listener == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        // Arguments are taken as key, then value. An odd last argument is ignored, so three values
        // give one entry, and a null value is stored as null.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            properties.put(keyValues[i], keyValues[i + 1]);
        }
        listener.onTrack(event, properties);
    }

    public static void trackError(String msg, String extra) {
        track("evaluate_error", "msg", msg, "extra", extra);
    }

    public static void trackStep(String msg, String extra) {
        track("evaluate_step", "msg", msg, "extra", extra);
    }

    public static void trackResponseTime(long time, String engine) {
        // The time is sent as decimal text, so 250 becomes "250".
        track("evaluate_response_time", "time", String.valueOf(time), "engine", engine);
    }

    public static void trackVoiceResult(String result, long value, String engine) {
        track("evaluate_result", "result", result, "value", String.valueOf(value), "engine", engine);
    }
}
