/*
 * A single shared instance, registered as activity lifecycle callbacks, follows the resumed
 * activity, gathers its leaf views and records taps on them. recordTouchDown stores the press
 * position and start time in params. recordTouchUp adds the release position, elapsed time and a
 * view description, then appends params as text to the static eventLog, which holds at most 20
 * entries. Pausing and resuming clear the view list and the log; stop clears them and turns
 * recording off until startRecording. Touch methods need onActivityResumed to have run first,
 * since they dereference activityRef directly.
 */
package app.captcha.ui;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.geetest.gt3unbindsdk.GT3CoverFrameLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.captcha.core.DebugLog;

/**
 * 触摸追踪器类
 * 单例模式，用于追踪用户的触摸事件
 * 记录触摸的View、时间、坐标等信息
 */
public class TouchTracker implements Application.ActivityLifecycleCallbacks {
    public final String tag = TouchTracker.class.getSimpleName();
    /**
     * Static, so every caller shares one tracker, which getInstance creates on first use.
     */
    public static TouchTracker instance = null;
    public final List<View> views = new ArrayList<>();
    public WeakReference activityRef = null;
    public long startTime;
    public static final List<String> eventLog = new ArrayList<>();
    /**
     * Reused across taps: it is cleared on each recorded press and then filled with the keys d, u
     * and v.
     */
    public Map params = new HashMap<>();
    public boolean recording = true;

    // 单例模式
    public synchronized static TouchTracker getInstance() {
        // The method is already synchronized, so the inner lock and second null check repeat the
        // same guard.
        if (instance == null) {
            synchronized (TouchTracker.class) {
                if (instance == null) {
                    instance = new TouchTracker();
                }
            }
        }
        return instance;
    }


    private View findTouchedView(MotionEvent ev) {
        int[] location = new int[2];
        View result = null;

        // Returns the first shown view, in collection order, whose global visible rectangle
        // contains the event's x and y, or null if none does.
        for (View v : views) {
            // 检查View是否在屏幕上可见
            if (!v.isShown()) {
                continue;
            }

            // 检查触摸点是否在View的范围内
            v.getLocationOnScreen(location);
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                result = v;
                break;
            }
        }

        return result;
    }

    public View recordTouchDown(MotionEvent ev) {

        // Throws if no activity has been resumed yet, since activityRef is still null. Returns
        // null once the activity has been garbage collected.
        if (activityRef.get() == null) {
            return null;
        }
        View v = findTouchedView(ev);
        if (v != null) {
            if (recording) {
                params.clear();
                startTime = System.currentTimeMillis();
                // d holds the press x,y rounded half-up and a fixed 0 time; for example, raw
                // 120.5,300.2 gives "121,300,0".
                params.put("d", new BigDecimal(ev.getRawX()).setScale(0, BigDecimal.ROUND_HALF_UP) + "," + new BigDecimal(ev.getRawY()).setScale(0, BigDecimal.ROUND_HALF_UP) + "," + 0);
            }

        }

        return v;
    }

    /**
     * After this, collectViews adds nothing and no tap is recorded until startRecording is called.
     * The view list also stays empty until the next resume.
     */
    public void stop() {
        TouchTracker.eventLog.clear();
        recording = false;
        views.clear();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLog.log("GT3CallBacks", "onActivityDestroyed," + activity.toString());
        if (TouchTracker.instance != null && activityRef != null && activityRef.get() == activity) {
            Application application = (Application) activity.getApplicationContext();
            // Only the destroyed activity that was last resumed unregisters the singleton from
            // the application; other destroyed activities leave the callbacks in place.
            application.unregisterActivityLifecycleCallbacks(TouchTracker.getInstance());
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

        // Until the next resume refills the list, no view can match a touch, and the log of the
        // previous screen is discarded.
        views.clear();

        TouchTracker.eventLog.clear();

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The weak reference lets the activity be collected, and the touch methods return null
        // once that happens.
        activityRef = new WeakReference(activity);
        View decorView = activity.getWindow().getDecorView();
        views.clear();

        TouchTracker.eventLog.clear();
        DebugLog.log("GT3CallBacks", "onActivityResumed," + activityRef.get().toString());
        collectViews(decorView);
        // 根View的第一个子View不是gt3CoverFrameLayout时需要创建
        if (decorView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) decorView;
            if (viewGroup.getChildCount() != 0) {
                if (!(viewGroup.getChildAt(0) instanceof GT3CoverFrameLayout)) {
                    //创建gt3CoverFrameLayout
                    wrapWithCoverLayout(viewGroup);
                }
            }


        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    private GT3CoverFrameLayout wrapWithCoverLayout(ViewGroup rootView) {
        if (activityRef.get() == null) {
            return null;
        }
        GT3CoverFrameLayout coverLayout = new GT3CoverFrameLayout((Activity) activityRef.get(), rootView);
        return coverLayout;
    }


    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


    public String getEventLog() {
        // A list's toString never returns null, so this always returns the list text: a bracketed
        // list of each recorded map's text, or [] when empty.
        if (TouchTracker.eventLog.toString() == null) {
            return null;
        }
        return TouchTracker.eventLog.toString();

    }

    public void startRecording() {
        recording = true;
    }


    /**
     * 递归收集所有子View
     *
     * @param view 根View
     */
    private void collectViews(View view) {
        // Recurses into every ViewGroup but adds only leaf views, and only while recording is
        // true.
        if (view instanceof ViewGroup) {
            // 如果是ViewGroup，递归收集子View
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                collectViews(viewGroup.getChildAt(i));
            }
        } else {
            // 如果是普通View，添加到列表
            if (recording) {
                views.add(view);
            }
        }
    }

    public View recordTouchUp(MotionEvent ev) {
        if (activityRef.get() == null) {
            return null;
        }
        View v = findTouchedView(ev);
        if (v != null) {
            // A release is recorded only on a view found at release time and only while fewer than
            // 20 entries exist. params still holds d from the last recorded press.
            if (recording && TouchTracker.eventLog.size() < 20) {
                // u holds the release x,y and the milliseconds since the press; for example, a
                // quarter-second tap ends in 250.
                params.put("u", new BigDecimal(ev.getRawX()).setScale(0, BigDecimal.ROUND_HALF_UP) + "," + new BigDecimal(ev.getRawY()).setScale(0, BigDecimal.ROUND_HALF_UP) + "," + (System.currentTimeMillis() - startTime));
                String targetId = describeView(v, ev);
                params.put("v", targetId);
                eventLog.add(params.toString());
            }

        }

        return v;
    }

    private String describeView(View v, MotionEvent ev) {

        // Gives the id, then top/right/bottom/left in parent coordinates, then width/height. For
        // example, a view with no id at top 0 and left 0, sized 300 by 100, gives
        // "-1,0/300/100/0,300/100".
        String pos = v.getId() + "," + v.getTop() + "/" + v.getRight() + "/" + v.getBottom() + "/" + v.getLeft() + "," + v.getWidth() + "/" + v.getHeight();

        return pos;
    }
}
