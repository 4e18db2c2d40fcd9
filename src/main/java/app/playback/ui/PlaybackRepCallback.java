/*
 * Handles the response to the playback record request. Each response is logged through
 * trackPullVideo before the destroyed check, so late responses are still counted. Code 0 with a
 * non-empty URL loads the player. Other codes show an error dialog, or a request error for 2051,
 * 2052 and 2211, and each is logged as a failed room entry with the server message. onError shows
 * the generic playback error text.
 */
package app.playback.ui;

import android.text.TextUtils;

import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.module.OpenPlaybackRep;
import com.cyvonex.openclassback.net.ResponseCallback;

import app.playback.common.PlaybackSensorTracker;

public class PlaybackRepCallback implements ResponseCallback<OpenPlaybackRep> {
    public final PlaybackViewController owner;

    public PlaybackRepCallback(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(OpenPlaybackRep data) {

        // data must be non-null: getCode and getMsg are called on it before any check.
        int code = data.getCode();
        String msg = data.getMsg();

        PlaybackSensorTracker.trackPullVideo(true, String.valueOf(code), data.getMsg());
        if (owner.destroyed)
            return;

        owner.hideLoading();

        switch (code) {
            case 0: {// success
                if(data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getUrl())) {
                    if(null == data)
                        return;

                    // apply record data
                    owner.applyRepData(data);

                    owner.initPlayer(data.getData().getUrl());
                } else {
                    owner.showErrorDialog(owner.context.getResources().getString(R.string.open_playback_error));
                    PlaybackSensorTracker.trackEnterRoom(false, "接口数据为null");
                }
            }
            break;

            // These codes get the same dialog and log as the default branch; they are listed
            // separately but handled the same.
            case 2000:
            case 2001:
            case 2011:
            case 2031:
            case 2041: {
                owner.showErrorDialog(msg);
                PlaybackSensorTracker.trackEnterRoom(false, msg);
            }
            break;

            case 2051:
            case 2052:
            case 2211: {
                owner.showRequestError(msg);
                PlaybackSensorTracker.trackEnterRoom(false, msg);
            }
            break;

            default: {
                owner.showErrorDialog(msg);
                PlaybackSensorTracker.trackEnterRoom(false, msg);
            }
            break;
        }

    }

    @Override
    public void onError(int errCode, String msg) {
        PlaybackSensorTracker.trackPullVideo(false, String.valueOf(errCode), msg);
        if (owner.destroyed)
            return;
        owner.hideLoading();
        owner.showErrorDialog(owner.context.getResources().getString(R.string.open_playback_error));
    }
}
