package com.cyvonex.appengine.mixservice;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The methods the mix service answers: those the page calls and the inner ones other services call.
 */
public class AEMixUtils {
    public static Set<String> getMethods() {
        return new HashSet<>(Arrays.asList("callNative", "remixPlay"));
    }

    public static Set<String> getInnerMethods() {
        return new HashSet<>(Arrays.asList("onMicCtrlResponse", "onSpeakerCtrlResponse", "mixRelease"));
    }
}
