/*
 * Lets the user drag a view around the screen while keeping it fully on screen. Each DOWN or MOVE
 * event shifts the view by the raw-pointer delta since the last event and lays it out directly. On
 * UP, the view gets RelativeLayout params of a fixed 40×116 dp size, pinned to the parent's right
 * edge, with the last computed top edge as its top margin. The listener returns false, so the
 * view's own touch handling still runs.
 */
package com.cyvonex.study.baseelement.view;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppContext;
import app.common.module.visualtrack.util.DisplayUtil;

public class FeedbackOnTouchListener implements View.OnTouchListener {
    /**
     * lastX and lastY hold the previous raw pointer position, and l, r, b and t hold the last
     * computed bounds; all of these persist between events, and UP reads t.
     */
    public int lastX = 0;
    public int lastY = 0;
    public int l, r, b, t;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int)event.getRawX();
                lastY = (int)event.getRawY();
                // falls through: the view is laid out at its current position
            case MotionEvent.ACTION_MOVE:
                // After DOWN the delta is 0, because lastX and lastY were just set, so the view is
                // laid out at its current bounds.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                l = v.getLeft() + dx;
                b = v.getBottom() + dy;
                r = v.getRight() + dx;
                t = v.getTop() + dy;

                // 超出屏幕左边距
                if (l < 0) {
                    l = 0;
                    r = l + v.getWidth();
                }

                // 超出屏幕顶边距
                if (t < 0) {
                    t = 0;
                    b = t + v.getHeight();
                }

                // 超出屏幕右边距
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - v.getWidth();

                }

                // 超出屏幕底部距
                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - v.getHeight();
                }

                v.layout(l, t, r, b);

                // The anchor is reset after each layout, so the next delta is measured from this
                // event rather than from DOWN.
                lastX = (int) event.getRawX();
                lastY = (int)event.getRawY();

                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The horizontal position from dragging is dropped here: only the vertical offset
                // survives, and the view snaps to the right.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(AppContext.getApplication(), 40.0F), DisplayUtil.dpToPx(AppContext.getApplication(), 116.0F));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.setMargins(0, t, 0, 0);
                v.setLayoutParams(layoutParams);

                break;
            default:
                break;
        }
        return false;
    }
}
