/*
 * Reports the soft keyboard's height for an activity. init hooks onGlobalLayout to the decor view,
 * and each layout pass measures the gap below the visible frame. The listener hears only of
 * changes to that gap.
 */
package com.cyvonex.appengine.module_inputboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard's height in an activity (the part of the window the visible frame
 * leaves out at the bottom) and reports each change.
 */
public class HeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    private final Activity activity;
    private HeightListener listener;
    /**
     * -1 matches no measured height, so the first pass always reports, even a height of 0.
     */
    private int lastHeight = -1;

    public HeightProvider(Activity activity) {
        this.activity = activity;
    }

    public HeightProvider init() {
        View root = activity.getWindow().getDecorView();
        // Removing the listener first means repeated init calls leave a single registration.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // Example: a decor view 2000 px tall whose visible frame ends at 1200 gives 800; a
        // negative gap is clamped to 0.
        int height = Math.max(0, root.getHeight() - rect.bottom);
        if (height != lastHeight) {
            lastHeight = height;
            if (listener != null) {
                listener.onHeightChanged(height);
            }
        }
    }
}
