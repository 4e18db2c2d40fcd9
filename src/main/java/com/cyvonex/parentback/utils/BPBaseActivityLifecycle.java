/*
 * Keeps a static record of live activities and passes their lifecycle hooks to
 * BPActivityLifecycleProxy. register counts the activity in the proxy, sends onCreate to listeners
 * and records it in activityList; unregister removes the record and then the count. onResume moves
 * the activity to the end of activityList and makes it currentActivity, and onPause clears
 * currentActivity; getLastActivity reads both. Activity results are offered to the registered
 * interceptors in turn until one of them consumes the result.
 */
package com.cyvonex.parentback.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BPBaseActivityLifecycle {
    /**
     * Set by onResume and cleared by onPause, so through these methods it is non-null only between
     * a resume and the next pause.
     */
    public static Activity currentActivity;
    /**
     * Ordered from oldest to most recently registered or resumed; pushActivity removes any earlier
     * entry first, so an activity added through it appears only once.
     */
    public static List<Activity> activityList = new ArrayList<>();
    public static List<ActivityResultInterceptor> resultInterceptors = new ArrayList<>();
    public static boolean isMainActivityRunning;

    public static void register(Activity activity) {
        // The proxy counts the activity first, so the app is in the foreground from its onCreate.
        BPActivityLifecycleProxy.register(activity);
        BPActivityLifecycleProxy.notifyOnCreate(activity);
        pushActivity(activity);
    }

    public static void unregister(Activity activity) {
        // Removes the record before the proxy decrements, so onBackground listeners already find
        // the activity gone from activityList.
        popActivity(activity);
        BPActivityLifecycleProxy.unregister(activity);
    }

    public static void onResume(Activity activity) {
        // Pushing before notifying means getLastActivity called from an onResume listener returns
        // this activity: currentActivity may still be null after the previous pause, and the
        // fallback takes the list's last entry, which is now this one.
        pushActivity(activity);
        BPActivityLifecycleProxy.notifyOnResume(activity);
        currentActivity = activity;
    }

    public static void onPause(Activity activity) {
        BPActivityLifecycleProxy.notifyOnPause(activity);
        // Cleared after the listeners run, so an onPause listener still gets this activity from
        // getLastActivity.
        currentActivity = null;
    }

    public static void pushActivity(Activity activity) {
        // Moves the entry instead of duplicating it: with [A, B], pushing A removes A to leave
        // [B], and the add then gives [B, A].
        for (int index = 0; index < activityList.size(); index ++) {
            Activity temp = activityList.get(index);
            if (temp == activity) {
                activityList.remove(index);
                // stay on the same index, the next element has shifted into it
                index --;
            }
        }
        activityList.add(activity);
    }

    public static void popActivity(Activity activity) {
        for (int index = 0; index < activityList.size(); index ++) {
            Activity temp = activityList.get(index);
            if (temp == activity) {
                activityList.remove(index);
                // stay on the same index, the next element has shifted into it
                index --;
            }
        }
    }

    public static int getCurrentActivityCount() {
        return activityList.size();
    }

    public static Activity getLastActivity() {
        // The resumed activity comes first; otherwise the most recently pushed one; null when the
        // list is empty.
        if (currentActivity != null) {
            return currentActivity;
        }
        if (activityList.size() > 0) {
            return activityList.get(activityList.size() - 1);
        }
        return null;
    }

    public static void onWindowFocusChanged(Activity activity, boolean focusChanged) {
        BPActivityLifecycleProxy.notifyOnWindowFocusChanged(activity, focusChanged);
    }

    public static void onRootViewDispatchDrawEnd(Activity activity) {
        BPActivityLifecycleProxy.notifyOnRootViewDispatchDrawEnd(activity);
    }

    public static void addLifecycleChangeListener(BPLifecycleChangeListener listener) {
        BPActivityLifecycleProxy.addBPLifecycleChangeListener(listener);
    }

    public static void removeLifecycleChangeListener(BPLifecycleChangeListener listener) {
        BPActivityLifecycleProxy.removeBPLifecycleChangeListener(listener);
    }

    public static boolean isForeground() {
        return BPActivityLifecycleProxy.isForeground();
    }

    public static boolean isBackground() {
        return BPActivityLifecycleProxy.isBackground();
    }

    public static void finishActivities() {
        // Only calls finish; entries stay in activityList until popActivity or unregister runs for
        // them.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    public static void enterMainActivity() {
        // A plain flag changed by this method and exitMainActivity; nothing here links it to
        // activityList.
        isMainActivityRunning = true;
    }

    public static void exitMainActivity() {
        isMainActivityRunning = false;
    }

    public static boolean isMainActivityRunning() {
        return isMainActivityRunning;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Interceptors are tried in the order added, and the first one that returns true stops the
        // loop, so later ones never see that result; null entries are skipped.
        for (ActivityResultInterceptor intercepter : resultInterceptors) {
            if (intercepter == null) {
                continue;
            }
            if (intercepter.onActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
    }

    public static void addActivityResultInterceptor(ActivityResultInterceptor intercepter) {
        if (intercepter == null) {
            return;
        }
        for (ActivityResultInterceptor resultIntercepter : resultInterceptors) {
            if (resultIntercepter == intercepter) {
                return;
            }
        }
        resultInterceptors.add(intercepter);
    }

    public static void removeActivityResultInterceptor(ActivityResultInterceptor intercepter) {
        if (intercepter == null) {
            return;
        }
        // Removes only the first identity match, which is enough because
        // addActivityResultInterceptor never adds the same instance twice.
        for (int index = 0; index < resultInterceptors.size(); index ++) {
            ActivityResultInterceptor resultIntercepter = resultInterceptors.get(index);
            if (resultIntercepter == intercepter) {
                resultInterceptors.remove(index);
                return;
            }
        }
    }

    /**
     * Return true to mark the result as handled and stop the remaining interceptors.
     */
    public interface ActivityResultInterceptor {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

}
