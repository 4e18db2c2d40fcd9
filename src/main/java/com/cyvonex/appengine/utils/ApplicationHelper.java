/*
 * Holds the Application for process-wide access, together with a debug flag. setAppContext also
 * registers ActivityHelper's lifecycle callbacks, so it must run before getAppContext or
 * ActivityHelper's activity list is relied on.
 */
package com.cyvonex.appengine.utils;

import android.app.Activity;
import android.app.Application;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApplicationHelper {

    public static boolean debug;

    public static Application sAppContext;
    public static List<Activity> list = Collections.synchronizedList(new LinkedList<Activity>());

    public static void setAppContext(final Application app) {
        sAppContext = app;

        // A null app fails here, because the callbacks are registered on it.
        sAppContext.registerActivityLifecycleCallbacks(ActivityHelper.getActivityListener());
    }

    public static Application getAppContext() {
        return sAppContext;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }


}
