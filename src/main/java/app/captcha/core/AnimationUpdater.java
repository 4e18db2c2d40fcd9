/*
 * Forwards each frame of a ValueAnimator to GT3View.setProgress as the view's progress; the
 * animator must emit Integer values, since any other type fails the cast.
 */
package app.captcha.core;

import android.animation.ValueAnimator;

import com.geetest.gt3unbindsdk.Bind.GT3View;

public class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final GT3View view;

	public AnimationUpdater(GT3View view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		GT3View.setProgress(view, ((Integer) animation.getAnimatedValue()).intValue());
	}
}
