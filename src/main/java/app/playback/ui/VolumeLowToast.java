/*
 * Runnable that shows a custom toast with the low music sound string, using the controller's
 * context. It checks no state before showing.
 */
package app.playback.ui;

import com.cyvonex.openclassback.R;

import app.playback.common.ToastUtil;

public class VolumeLowToast implements Runnable {
    public final PlaybackViewController owner;

    public VolumeLowToast(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.showCustomToast(owner.context,
                owner.context.getResources().getString(R.string.open_playback_music_sound_low));
    }
}
