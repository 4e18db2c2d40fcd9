/*
 * Main-looper Handler for a VerticalBubbleWindow that dismisses the window on a MSG_AUTO_DIMISS
 * message.
 */
package app.util.study.base.bubble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvonex.study.utils.ui.VerticalBubbleWindow;

/**
 * Dismisses its bubble when the auto-dismiss message arrives.
 */
public class VerticalBubbleHandler extends Handler {
    private final VerticalBubbleWindow window;

    public VerticalBubbleHandler(VerticalBubbleWindow window) {
        super(Looper.getMainLooper());
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        // The isShowing check leaves an already closed bubble alone.
        if (msg.what == VerticalBubbleWindow.MSG_AUTO_DIMISS && window.isShowing()) {
            window.dismiss();
        }
    }
}
