package com.cyvonex.appengine.mediaservice;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The methods the media service answers: those the page calls and the inner ones other services call.
 */
public class AEMediaUtils {
    public static Set<String> getMethods() {
        return new HashSet<>(Arrays.asList("callNative"));
    }

    public static Set<String> getInnerMethods() {
        return new HashSet<>(Arrays.asList("releaseView", "readyView", "resetView"));
    }
}
