/*
 * A video player view built on the multi-video player that turns off the surface gestures for
 * seeking, volume and brightness, ignores double taps, and can clip its drawing to a rounded
 * rectangle. setPostLoadingDelayOnce stamps the current time, and isDelayLoadingStatus compares
 * against that stamp. Within 3000 ms of the stamp it schedules a re-send of state 3 to the status
 * listener and reports true. The corner radius is read on every dispatchDraw, so changing it takes
 * effect on the next redraw.
 */
package com.cyvonex.aiplayback.webmedia.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.gsymedia.player.PBMultiVideoPlayer;

public class PBEmptyPlayer extends PBMultiVideoPlayer {
    public static final String TAG = "EmptyPlayer";
    /**
     * Set together with mCheckStatusTime and never cleared here, so only the 3000 ms age check
     * ends its effect.
     */
    public boolean mIgnoreSeekStatusOnce;
    /**
     * Wall-clock milliseconds of the last setPostLoadingDelayOnce call; it stays 0 until then,
     * which makes the interval huge and the delay check false.
     */
    public long mCheckStatusTime;
    /**
     * Corner radius in pixels for drawRadius; 0 or less turns clipping off.
     */
    public int mRadius;
    public boolean mIgnoreWifiDialog = true;

    public PBEmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PBEmptyPlayer(Context context) {
        super(context);
    }

    public PBEmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //关闭进度、声音和亮度手势
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_empty;
    }

    @Override
    public void touchDoubleUp() {
        //不需要双击暂停
    }

    public void setPostLoadingDelayOnce(boolean once) {
        mIgnoreSeekStatusOnce = once;
        mCheckStatusTime = System.currentTimeMillis();
    }

    public boolean isDelayLoadingStatus() {
        // Example: stamp at 1000 and check at 2200 give an interval of 1200, so true is returned
        // and the listener is re-notified 1800 ms later.
        long interval = System.currentTimeMillis() - mCheckStatusTime;
        if (mIgnoreSeekStatusOnce && interval < 3000) {
            postDelayed(this::notifyStatusListener, 3000 - interval);
            return true;
        }
        return false;
    }

    /**
     * Re-sends state 3 to the status listener if the player is still in that state.
     */
    private void notifyStatusListener() {
        // The state is checked again when the delayed call runs, so if the state changes during
        // the delay, no re-send happens.
        if (getCurrentState() == 3 && getStatusListenr() != null) {
            getStatusListenr().setState(3);
        }
    }

    /**
     * The argument is passed straight to setVisibility, so it must be a View visibility constant.
     */
    public void setBottomVisible(int top) {
        findViewById(R.id.empty_layout_bottom).setVisibility(top);
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is set before super draws the children, so they are cut to the rounded shape.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    public void setIgnoreWifiDialog(boolean ignore) {
        mIgnoreWifiDialog = ignore;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    private void drawRadius(Canvas canvas) {
        if (mRadius <= 0) {
            return;
        }
        Path path = new Path();
        // The rounded rectangle covers the whole measured size, with the same radius on x and y.
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), mRadius, mRadius, Path.Direction.CW);
        // From API 26 the single-argument clipPath, which intersects with the current clip, is
        // used; older versions replace the clip with the path.
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
    }
}
