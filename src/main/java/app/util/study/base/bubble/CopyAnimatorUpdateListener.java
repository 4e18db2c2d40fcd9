package app.util.study.base.bubble;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.cyvonex.study.utils.ui.HorizontalBubbleWindow;

/**
 * The bubble's pulsing go button: the go button's copy fades out (1 to 0) with its animator's value.
 */
public class CopyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final HorizontalBubbleWindow window;
    private final ImageView view;

    public CopyAnimatorUpdateListener(HorizontalBubbleWindow window, ImageView view) {
        this.window = window;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha((float) animation.getAnimatedValue());
    }
}
