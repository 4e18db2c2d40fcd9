/*
 * Places views supplied by the player into the controller's layout and maps player events to
 * controller actions. onViewShown swaps the view inside chatCard at chatWidth by chatHeight and
 * updates the teacher name. onViewHidden swaps a full-size view inside backCard. The other
 * callbacks forward to the controller; onVolumeChange also logs a parent seek and increments
 * retryCount.
 */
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

    @Override
    public void onViewShown(View newView) {
        // The previous view is removed first so chatCard never holds two player views; resumeView
        // tracks the one currently added. A null newView only clears the slot.
        if(owner.resumeView != null) {
            owner.chatCard.removeView(owner.resumeView);
        }

        owner.resumeView = newView;

        if(null != newView) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    owner.chatWidth, owner.chatHeight);
            owner.chatCard.addView(newView, params);
        }

        owner.showTeacherName();
    }

    @Override
    public void onViewHidden(View newView) {
        // Receiving the same view again is a no-op, so it is not removed from backCard and added
        // back.
        if(newView == owner.exitView)
            return;

        // remove old view if any
        if(owner.exitView != null) {
            owner.backCard.removeView(owner.exitView);
        }

        owner.exitView = newView;

        if(null != newView) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            owner.backCard.addView(newView, params);
        }
    }

    @Override
    public void onPlay() {
        if(owner.errorView != null) {
            owner.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        owner.hideErrorView();
    }

    @Override
    public void onSeekStart() {
        owner.ensureTeacherPanel();
    }

    @Override
    public void onSeekEnd() {
        owner.updateVolume();
    }

    @Override
    public void onVolumeChange() {
        PlaybackSensorTracker.trackParentSeek();
        owner.retryCount ++;
    }

    @Override
    public void onControlsHidden() {
        owner.hideLoading();
    }

    @Override
    public void onControlsShown() {
        owner.showLoading();
    }
}
