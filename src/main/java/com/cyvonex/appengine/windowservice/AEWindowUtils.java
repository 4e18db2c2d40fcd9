package com.cyvonex.appengine.windowservice;

import java.util.HashSet;
import java.util.Set;

/**
 * The names the window service answers: page methods and inner methods.
 */
public class AEWindowUtils {

    public static Set<String> getMethods() {
        Set<String> methods = new HashSet<>();
        methods.add("config");
        methods.add("createMedias");
        methods.add("callNative");
        return methods;
    }

    public static Set<String> getInnerMethods() {
        Set<String> methods = new HashSet<>();
        methods.add("createView");
        return methods;
    }
}
