/* Stand-in for the Geetest GT3 SDK's check-mark animation in the bind-mode success screen (a captcha
   service's view, not served here): init() runs the mark's progress from 0 to 100 over 500 ms (through
   the app's AnimationUpdater) and then tells its listener that the animation finished; it draws the
   progress as a green arc. */
package com.geetest.gt3unbindsdk.Bind;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.captcha.core.AnimationUpdater;

public class GT3View extends View {
    /** Told when the check-mark animation has finished. */
    public interface AnimationListener {
        void onAnimationFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimationListener listener;
    private int progress;

    public GT3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x27, 0xC2, 0x67));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public static void setProgress(GT3View view, int progress) {
        view.progress = progress;
        view.invalidate();
    }

    public void setGtListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void init() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(500);
        animator.addUpdateListener(new AnimationUpdater(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, 360 * progress / 100f, false, paint);
    }
}
