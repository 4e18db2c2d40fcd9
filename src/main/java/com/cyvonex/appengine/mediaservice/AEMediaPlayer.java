/*
 * A concrete player for the media service. It uses an empty layout, ignores playback error
 * messages and double taps, and keeps start-icon clicks as in the base. Full-screen drags run the
 * base gesture logic, which is then overridden.
 */
package com.cyvonex.appengine.mediaservice;

import com.cyvonex.appengine.mediaservice.R;
import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.appengine.media.BaseEnginePlayer;

public class AEMediaPlayer extends BaseEnginePlayer {

    public AEMediaPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AEMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AEMediaPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ae_player_empty;
    }

    @Override
    public void onPlayError(String msg) {
    }

    @Override
    public void touchDoubleUp() {

    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Clears the seek, volume and brightness flags the base logic may have just set, and locks
        // the screen.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        mLockCurScreen = true;
    }
}
