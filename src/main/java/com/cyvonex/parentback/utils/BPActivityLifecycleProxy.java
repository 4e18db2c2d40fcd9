/*
 * Counts registered activities in a static counter and passes lifecycle events to a static list of
 * listeners. The counter drives foreground and background: going from zero to one notifies each
 * listener's onForeground, and returning to zero notifies onBackground. The per-activity events
 * (create, pause, resume, focus, end of root drawing) reach only listeners that also implement
 * BPActivityLifecycleChangeListener. Listeners are matched by identity, kept in the order added,
 * and notified in that order.
 */
package com.cyvonex.parentback.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BPActivityLifecycleProxy {

    /**
     * Number of register calls not yet matched by an unregister; zero means background.
     */
    public static int activityCount = 0;
    public static List<BPLifecycleChangeListener> changeListenerList = new ArrayList<>();

    public static void register(Activity activity) {
        // Checked before the increment, so inside onForeground callbacks isForeground() still
        // returns false; it returns true once this method has finished.
        if (activityCount == 0) {
            notifyForeground();
        }
        activityCount ++;
    }

    public static void unregister(Activity activity) {
        // The decrement comes first, so isBackground() is already true when onBackground runs.
        // Example: with two activities registered, one unregister gives 1 and fires nothing; the
        // second gives 0 and fires onBackground.
        activityCount -- ;
        if (activityCount == 0) {
            notifyBackground();
        }
    }

    public static void addBPLifecycleChangeListener(BPLifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Compares by identity, not equals, so adding the same instance a second time is ignored.
        for (BPLifecycleChangeListener changeListener : changeListenerList) {
            if (changeListener == listener) {
                return;
            }
        }
        changeListenerList.add(listener);
    }

    public static void removeBPLifecycleChangeListener(BPLifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Removes every identity match, not just the first one.
        for (int index = 0; index < changeListenerList.size(); index ++) {
            BPLifecycleChangeListener changeListener = changeListenerList.get(index);
            if (changeListener == listener) {
                changeListenerList.remove(index);
                // stay on the same index, the next element has shifted into it
                index --;
            }
        }
    }

    public static boolean isForeground() {
        return activityCount > 0;
    }

    public static boolean isBackground() {
        return !isForeground();
    }

    public static void notifyForeground() {
        for (BPLifecycleChangeListener listener : changeListenerList) {
            listener.onForeground();
        }
    }

    public static void notifyBackground() {
        for (BPLifecycleChangeListener listener : changeListenerList) {
            listener.onBackground();
        }
    }

    public static void notifyOnWindowFocusChanged(Activity activity, boolean focusChanged) {
        for (BPLifecycleChangeListener listener : changeListenerList) {
            // Listeners that implement only BPLifecycleChangeListener are skipped here and in
            // every other activity-level notify method.
            if (listener instanceof BPActivityLifecycleChangeListener) {
                ((BPActivityLifecycleChangeListener) listener).onWindowFocusChanged(activity, focusChanged);
            }
        }
    }

    public static void notifyOnRootViewDispatchDrawEnd(Activity activity) {
        for (BPLifecycleChangeListener listener : changeListenerList) {
            if (listener instanceof BPActivityLifecycleChangeListener) {
                ((BPActivityLifecycleChangeListener) listener).onRootViewDispatchDrawEnd(activity);
            }
        }
    }

    public static void notifyOnCreate(Activity activity) {
        for (BPLifecycleChangeListener listener : changeListenerList) {
            if (listener instanceof BPActivityLifecycleChangeListener) {
                ((BPActivityLifecycleChangeListener) listener).onCreate(activity);
            }
        }
    }

    public static void notifyOnPause(Activity activity) {
        for (BPLifecycleChangeListener listener : changeListenerList) {
            if (listener instanceof BPActivityLifecycleChangeListener) {
                ((BPActivityLifecycleChangeListener) listener).onPause(activity);
            }
        }
    }

    public static void notifyOnResume(Activity activity) {
        for (BPLifecycleChangeListener listener : changeListenerList) {
            if (listener instanceof BPActivityLifecycleChangeListener) {
                ((BPActivityLifecycleChangeListener) listener).onResume(activity);
            }
        }
    }
}
