package video.gl;

import com.cyvonex.sdk.yuvplayer.views.GlVideoView;

/**
 * Posted by GlVideoView after each frame; runs when no frame came for VIDEO_OUT_TIME and hides the
 * view.
 */
public class GlVideoGoneTask implements Runnable {
    public final GlVideoView view;

    public GlVideoGoneTask(GlVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.videoGone();
    }
}
