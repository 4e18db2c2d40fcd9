package app.common.module.utils.ui;

import android.media.MediaPlayer;
import android.view.WindowManager;

import com.cyvonex.app.utils.ui.GuideVideoView;

/**
 * Sizes the guide video once it is prepared: it covers the whole screen (the navigation bar's height included)
 * at the video's own aspect ratio, then tells the view's start listener.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final GuideVideoView view;
    private final WindowManager manager;

    public VideoPreparedListener(GuideVideoView view, WindowManager manager) {
        this.view = view;
        this.manager = manager;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        if (videoWidth > 0 && videoHeight > 0) {
            view.ratioW = (float) view.screenWidth / videoWidth;
            view.ratioH = (float) (view.screenHeight + view.getNavigationBarHeight(manager)) / videoHeight;
            float scale = Math.max(view.ratioW, view.ratioH);
            view.mLayoutWidth = (int) (videoWidth * scale);
            view.mLayoutHeight = (int) (videoHeight * scale);
            view.requestLayout();
        }
        if (view.videoStartPlayListener != null) {
            view.videoStartPlayListener.videoStartPlay();
        }
    }
}
