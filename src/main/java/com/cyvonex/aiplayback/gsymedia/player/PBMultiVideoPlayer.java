package com.cyvonex.aiplayback.gsymedia.player;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.appengine.media.BaseEnginePlayer;

/**
 * A player of the page's players: the engine player (each with its own video manager, so players
 * play, seek and release on their own), with the choice of an error dialog and of accurate seeks.
 */
public class PBMultiVideoPlayer extends BaseEnginePlayer {
    public boolean mShowErrorDialog = true;
    public boolean mEnableAccurate;

    public PBMultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PBMultiVideoPlayer(Context context) {
        super(context);
    }

    public PBMultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowErrorDialog(boolean show) {
        mShowErrorDialog = show;
    }

    public void enableAccurateSeek(boolean enable) {
        mEnableAccurate = enable;
    }

    public boolean isEnableAccurate() {
        return mEnableAccurate;
    }

    @Override
    public void onPlayError(String msg) {
        if (mShowErrorDialog) {
            new AlertDialog.Builder(getActivityContext()).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
