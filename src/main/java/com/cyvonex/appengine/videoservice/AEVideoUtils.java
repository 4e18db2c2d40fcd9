/*
 * Supplies the method-name sets that AEVideoService advertises: four inner method names and an
 * empty set of service methods. Each call builds a new HashSet, so a caller may change its copy
 * without affecting later calls.
 */
package com.cyvonex.appengine.videoservice;

import java.util.HashSet;
import java.util.Set;

public class AEVideoUtils {
    public static Set<String> getInnerMethods() {
        Set<String> methods = new HashSet<>();
        methods.add("setUserId");
        methods.add("readyView");
        methods.add("releaseView");
        methods.add("resetView");
        return methods;
    }

    public static Set<String> getServiceMethods() {
        Set<String> methods = new HashSet<>();
        return methods;
    }
}
