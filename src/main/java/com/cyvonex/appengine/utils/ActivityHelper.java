/*
 * Keeps a shared stack of live activities that lifecycle callbacks fill in: an activity is added
 * when it is created and removed when it is destroyed. The last element counts as the top, so the
 * finish helpers and topActivity all work from the end of the list. Nothing is tracked until the
 * callbacks from getActivityListener are registered on the Application, which
 * ApplicationHelper.setAppContext does.
 */
package com.cyvonex.appengine.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ActivityHelper {

    /**
     * Activities are kept in creation order, newest last. The synchronized wrapper locks each
     * single call, but a compound step such as size() followed by get() needs a lock on the list
     * itself, which topActivity takes.
     */
    public static List<Activity> list = Collections.synchronizedList(new LinkedList<Activity>());

    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        list.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        list.remove(activity);
    }

    /**
     * Removes the activity before asking it to finish, so it leaves the list at once. When
     * onActivityDestroyed later calls removeActivity, the activity is already gone and nothing
     * changes.
     */
    public static void finishActivity(Activity activity) {
        if (isAllActivityFinished()) {
            return;
        }

        if (activity == null) {
            return;
        }

        removeActivity(activity);
        activity.finish();
    }

    /**
     * Each pass finishes the last element, and finishActivity removes it straight away, so the
     * list shrinks by one per pass and the loop ends. For example, [A, B, C] finishes C, then B,
     * then A.
     */
    public static void finishAllActivity() {
        while (!isAllActivityFinished()) {
            finishActivity(list.get(list.size() - 1));
        }
    }

    public static void finishTopActivity() {
        if (isAllActivityFinished()) {
            return;
        }
        finishActivity(list.get(list.size() - 1));
    }

    public static boolean isAllActivityFinished() {
        // A null list counts as empty, as a list with no activities does.
        return list == null || list.isEmpty();
    }

    /**
     * The top activity that is not finishing: one that has called finish() stays in the list until
     * it is destroyed, but is no longer the screen on top.
     */
    public static Activity topActivity() {
        synchronized (list) {
            // Walks from the newest activity down. For [A, B, C] with C finishing, it returns B.
            // If the list is empty or every activity is finishing, it returns null.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!list.get(i).isFinishing()) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    public static Application.ActivityLifecycleCallbacks getActivityListener() {
        // The callbacks object is built on the first call and cached, so later calls return the
        // same object.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Activities enter the list here, in creation order.
                    addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // This is the only automatic removal, so an activity that has called finish()
                    // stays listed until it is destroyed.
                    removeActivity(activity);
                }
            };
        }
        return lifecycleCallbacks;
    }

}
