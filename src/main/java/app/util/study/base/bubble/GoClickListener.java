package app.util.study.base.bubble;

import android.view.View;

import com.cyvonex.study.utils.ui.HorizontalBubbleWindow;

/**
 * The bubble's "go" button: hands the click to the bubble's go listener.
 */
public class GoClickListener implements View.OnClickListener {
    private final HorizontalBubbleWindow window;

    public GoClickListener(HorizontalBubbleWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window.onGoClick != null) {
            window.onGoClick.onClick(v);
        }
    }
}
