package app.playback.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonex.openclassback.player.PlayerViewCallbacks;

import app.playback.common.PlaybackSensorTracker;

public class PlayerViewListener implements PlayerViewCallbacks {
    public final PlaybackViewController owner;

    public PlayerViewListener(PlaybackViewController owner) {
        this.owner = owner;
    }

    /**
     * Swaps the view inside the chat card: removes the previous one, stores the new one (possibly
     * null), and adds it at chat size.
     */
    @Override
    public void onViewShown(View newView) {
        if(owner.getResumeView() != null) {
            owner.getChatCard().removeView(owner.getResumeView());
        }

        owner.setResumeView(newView);

        if(null != newView) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    owner.getChatWidth(), owner.getChatHeight());
            owner.getChatCard().addView(newView, params);
        }

        owner.showTeacherNameOf();
    }

    @Override
    public void onViewHidden(View newView) {
        // The same view as the current one needs no swap, so it is not removed and re-added.
        if(newView == owner.getExitView())
            return;

        // remove old view if any
        if(owner.getExitView() != null) {
            owner.getBackCard().removeView(owner.getExitView());
        }

        // Stored before adding, so a null argument clears the reference and adds nothing.
        owner.setExitView(newView);

        if(null != newView) {
            // The back card view fills its parent, unlike the chat view, which uses the chat width
            // and height.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            owner.getBackCard().addView(newView, params);
        }
    }

    @Override
    public void onPlay() {
        if(owner.getErrorView() != null) {
            owner.getErrorView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        owner.hideErrorView();
    }

    @Override
    public void onSeekStart() {
        owner.getTeacherPanel();
    }

    @Override
    public void onSeekEnd() {
        owner.updateVolumeOf();
    }

    @Override
    public void onVolumeChange() {
        PlaybackSensorTracker.trackParentSeek();
        owner.retryCount ++;
    }

    @Override
    public void onControlsHidden() {
        owner.hideLoadingOf();
    }

    @Override
    public void onControlsShown() {
        owner.showLoadingOf();
    }
}
