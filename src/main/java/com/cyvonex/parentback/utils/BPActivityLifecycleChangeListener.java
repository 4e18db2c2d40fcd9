/*
 * Extends the foreground and background callbacks with per-activity events: creation, pause,
 * resume, end of root view drawing, and window focus changes.
 */
package com.cyvonex.parentback.utils;

import android.app.Activity;

public interface BPActivityLifecycleChangeListener extends BPLifecycleChangeListener {

    void onCreate(Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onRootViewDispatchDrawEnd(Activity activity);
    void onWindowFocusChanged(Activity activity, boolean focusChanged);

}
