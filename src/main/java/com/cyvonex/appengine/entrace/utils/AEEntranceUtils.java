package com.cyvonex.appengine.entrace.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The inner methods the room screen's entrance service answers.
 */
public class AEEntranceUtils {
    public static Set<String> getAERaptorInnerMethods() {
        return new HashSet<>(Arrays.asList("routePage", "heartbeat", "backKey", "quitroom"));
    }
}
