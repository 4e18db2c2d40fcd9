/*
 * One-shot layout listener. On the first global layout pass it reports the view's width and height
 * to the player's render view listener.
 */
package app.player;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvonex.appengine.media.BaseEnginePlayer;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BaseEnginePlayer player;

    private final View view;

    public LayoutListener(BaseEnginePlayer player, View view) {
        this.player = player;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        player.mRenderViewListener.onGetSize(view.getWidth(),
                view.getHeight());
        ViewTreeObserver vto = view.getViewTreeObserver();
        // The listener removes itself here, so later layout passes, such as a resize, are not
        // reported.
        vto.removeOnGlobalLayoutListener(this);
    }
}
