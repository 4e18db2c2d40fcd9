package app.captcha.ui;

import android.animation.ValueAnimator;

import com.geetest.gt3unbindsdk.GT3GeetestView;

/**
 * Passes the animated integer value to the captcha view.
 */
public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final GT3GeetestView view;

    public HeightAnimatorListener(GT3GeetestView view) {
        this.view = view;
    }

    /**
     * This method will be invoked when the animation value changes.
     *
     * @param animation the animation that changed
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is cast to Integer, so the animator must be built with ofInt; a float animator
        // throws ClassCastException here.
        int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
        GT3GeetestView.setAnimatedHeight(view, animatedValue);
    }
}
