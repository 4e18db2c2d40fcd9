/*
 * Shows a draggable round button floating over other apps while the service runs. onStartCommand
 * adds it once, on API 23 and later and only when overlay permission is granted; onDestroy removes
 * it. A touch listener moves the overlay window by the finger's movement and sets the static
 * dragging flag, and a click listener built with this service handles taps.
 */
package com.cyvonex.app.brirorio_manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.common.module.visualtrack.util.DisplayUtil;
import app.brirorio.OpenBriroRioListener;

/**
 * 浮层服务
 */
public class BriroRioService extends Service {

    /**
     * Static, so shared by all code in the process; set to true on every move event of the drag
     * listener.
     */
    public static boolean dragging = false;
    /**
     * Non-null only while the overlay view is attached to the window manager; it keeps repeated
     * start commands from adding a second button.
     */
    public CardView floatingCard = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removing only when attached, then clearing the field, avoids asking the window manager
        // to remove a view it does not hold.
        if (floatingCard != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(floatingCard);
            floatingCard = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without overlay permission or below API 23 nothing is drawn, yet the service still
        // starts normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.canDrawOverlays(getApplicationContext())
                && floatingCard == null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // Touches outside the small window pass to what lies beneath, and the window never
            // takes key focus.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = DisplayUtil.dpToPx(getApplicationContext(), 40.0F);
            layoutParams.height = DisplayUtil.dpToPx(getApplicationContext(), 40.0F);
            // Start position, e.g. on a 1080 x 1920 px screen x = 440 and y = 860.
            layoutParams.y = getResources().getDisplayMetrics().heightPixels / 2 - 100;
            layoutParams.x = getResources().getDisplayMetrics().widthPixels / 2 - 100;
            floatingCard = new CardView(getApplicationContext());
            floatingCard.setCardElevation(0);
            // A radius of half the 40 dp size makes the card a circle.
            floatingCard.setRadius(DisplayUtil.dpToPx(getApplicationContext(), 20.0F));
            floatingCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_bg_orange, null)));
            ImageView floatingCardImage = new ImageView(getApplicationContext());
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            frameLayoutParams.gravity = Gravity.CENTER;
            floatingCardImage.setLayoutParams(frameLayoutParams);
            floatingCardImage.setImageResource(R.drawable.visual_track_floating_action_src);
            floatingCard.addView(floatingCardImage);
            windowManager.addView(floatingCard, layoutParams);
            // The listener gets the same LayoutParams object that was added, so editing its x and
            // y moves this window.
            floatingCard.setOnTouchListener(new FloatingTouchListener(windowManager, layoutParams));
            floatingCard.setOnClickListener(new OpenBriroRioListener(this));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static boolean setDragging(boolean dragging) {
        BriroRioService.dragging = dragging;
        return dragging;
    }

    private class FloatingTouchListener implements View.OnTouchListener {
        public int lastRawX, lastRawY;
        public WindowManager windowManager;
        public WindowManager.LayoutParams layoutParams;

        public FloatingTouchListener(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
            this.windowManager = windowManager;
            this.layoutParams = layoutParams;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = (int) motionEvent.getRawX();
                    lastRawY = (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    BriroRioService.setDragging(true);
                    int currentRawX = (int) motionEvent.getRawX();
                    int currentRawY = (int) motionEvent.getRawY();
                    // Raw screen coordinates are used because the view itself moves; e.g. last x
                    // 300 and now 312 gives an offset of 12, added to layoutParams.x, and 312
                    // becomes the new reference.
                    int xOffset = currentRawX - lastRawX;
                    int yOffset = currentRawY - lastRawY;
                    lastRawX = currentRawX;
                    lastRawY = currentRawY;
                    layoutParams.x += xOffset;
                    layoutParams.y += yOffset;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning false lets the view's own touch handling run, so a tap still reaches the
            // click listener.
            return false;
        }
    }
}
