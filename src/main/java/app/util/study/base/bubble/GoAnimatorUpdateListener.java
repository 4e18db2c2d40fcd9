package app.util.study.base.bubble;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.cyvonex.study.utils.ui.HorizontalBubbleWindow;

/**
 * The bubble's pulsing go button: the go button fades in (0 to 1) with its animator's value.
 */
public class GoAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final HorizontalBubbleWindow window;
    private final ImageView view;

    public GoAnimatorUpdateListener(HorizontalBubbleWindow window, ImageView view) {
        this.window = window;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha((float) animation.getAnimatedValue());
    }
}
