/*
 * Video view with a white background that records the display size in pixels and registers a
 * VideoPreparedListener given this view and the window manager. onMeasure takes a fixed size from
 * mLayoutWidth and mLayoutHeight when either is positive; restructure repeats the setup and
 * restarts playback. Navigation bar height is read from the system dimension when a bar is
 * detected.
 */
package com.cyvonex.app.utils.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.VideoView;

import app.common.module.utils.ui.VideoPreparedListener;

public class GuideVideoView extends VideoView {
    public float ratioW, ratioH;
    public int screenWidth, screenHeight;
    /**
     * When either is above zero both are used as the measured size, so 1080 and 0 gives a 1080 x 0
     * view.
     */
    public int mLayoutWidth, mLayoutHeight;
    public VideoStartPlayListener videoStartPlayListener;

    public GuideVideoView(Context context) {
        this(context, null);
    }

    public GuideVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        init();
    }

    /**
     * Returns 0 with no bar shown; otherwise the pixel size of the system navigation_bar_height
     * dimension.
     */
    public final int getNavigationBarHeight(WindowManager manager) {
        if (!isNavigationBarShow(manager)) return 0;
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    private void init() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();
        setOnPreparedListener(new VideoPreparedListener(this, manager));
    }

    private boolean isNavigationBarShow(WindowManager manager) {
        boolean flag = false;
        // From API 17 the full display height is compared with the usable height, e.g. real 2340
        // and usable 2210 means a bar takes 130 px.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = manager.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            //真实高度与可用高度不同时，说明显示了导航栏
            flag = realSize.y != size.y;
        } else {
            // Before API 17, a hardware menu or back key is taken to mean there is no on-screen
            // bar.
            boolean menu = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if(menu || back) {
                flag = false;
            }else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLayoutWidth > 0 || mLayoutHeight > 0) {
            setMeasuredDimension(mLayoutWidth, mLayoutHeight);
        } else {
            // getDefaultSize with 0 yields the spec's size for exact or at-most specs and 0 for an
            // unspecified one.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        }
    }

    /**
     * Re-reads the display size and registers a fresh prepared listener before starting playback.
     */
    public void restructure() {
        init();
        start();
    }

    public void setVideoStartPlayListener(VideoStartPlayListener sartPlayListener) {
        this.videoStartPlayListener = sartPlayListener;
    }

    public interface VideoStartPlayListener {
        void videoStartPlay();
    }

    public void setVideoUriAndStart(Uri parse) {
        setVideoURI(parse);
        start();
    }
}
