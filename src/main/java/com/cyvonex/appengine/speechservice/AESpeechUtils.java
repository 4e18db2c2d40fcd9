package com.cyvonex.appengine.speechservice;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The methods the speech service answers: those the page calls and the inner ones other services call.
 */
public class AESpeechUtils {
    public static Set<String> getServiceMethods() {
        return new HashSet<>(Arrays.asList("callNative", "config", "start", "stop", "reset"));
    }

    public static Set<String> getInnerMethods() {
        return new HashSet<>(Arrays.asList("switchFeed"));
    }
}
