package app.captcha.ui;

import android.animation.ValueAnimator;

import com.geetest.gt3unbindsdk.GT3GeetestView;

/**
 * Passes the animated integer value to the captcha view.
 */
public class OffsetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final GT3GeetestView view;

    public OffsetAnimatorListener(GT3GeetestView view) {
        this.view = view;
    }

    /**
     * This method will be invoked when the animation value changes.
     *
     * @param animation the animation that changed
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Same cast as HeightAnimatorListener: this needs an int animator, or ClassCastException
        // is thrown.
        int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
        GT3GeetestView.setAnimatedOffset(view, animatedValue);
    }
}
