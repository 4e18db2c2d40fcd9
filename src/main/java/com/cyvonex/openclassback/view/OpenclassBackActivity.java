/*
 * Full-screen screen, reached by the route /classroom/openclass/playback, that plays back one open
 * class. onCreate takes classId and studentId from the route, initialises the playback SDK, builds
 * a PlaybackViewController over the root container and starts playback. It then sets the quality
 * tracker's user and session, resets the session ids and reports a LOAD event. Lifecycle callbacks
 * are forwarded to the controller; the heartbeat stops on destroy, and on stop unless the
 * controller plays in the background.
 */
package com.cyvonex.openclassback.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;

import app.playback.config.PlaybackConfig2;
import app.playback.quality.QualityTracker;
import app.playback.quality.session.SessionIds;
import app.playback.ui.PlaybackViewController;
import routing.core.impl.base.Router;

@Keep
@Route(path = "/classroom/openclass/playback")
public class OpenclassBackActivity extends Activity {

    public PlaybackViewController openPlaybackPresenter;
    /**
     * An instance field, so it is false on each new activity instance and the SDK init runs once
     * per instance, not once per process.
     */
    public boolean xPlaybackInit;

    @Autowired
    public String classId;
    @Autowired
    public String studentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before classId and studentId are read, since it fills these @Autowired fields
        // from the route arguments.
        Router.getInstance().inject(this);
        if (!xPlaybackInit) {
            PlaybackSdk.init(getApplication(), false);
            xPlaybackInit = true;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.open_playback_layout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        openPlaybackPresenter = new PlaybackViewController(this, findViewById(R.id.playback_root_container),
                displayMetrics);
        // The same deviceId feeds the playback load and the uploads (PlaybackConfig2).
        String deviceId  =  PlaybackConfig2.loadDeviceId(getApplicationContext());
        openPlaybackPresenter.startPlayback(classId,studentId,deviceId);
        // The heartbeat's init: its records carry the student and class set here and the new
        // session's trace id; it starts with the player, once the class has loaded
        // (PlaybackController), as each beat reads the player's position.
        PlaybackConfig2.setUserId(studentId);
        PlaybackConfig2.setSessionId(classId);
        SessionIds.reset();
        QualityTracker.reportEvent(Event.LOAD.event,"","","","","");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        openPlaybackPresenter.onDestroy();
        // Stops the heartbeat whatever the background setting, unlike onStop.
        QualityTracker.stopHeartBeat();
        openPlaybackPresenter.release();
        // Nulled so that a late key event meets the null check in onKeyDown instead of the
        // released controller.
        openPlaybackPresenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (openPlaybackPresenter != null && openPlaybackPresenter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        openPlaybackPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        openPlaybackPresenter.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        openPlaybackPresenter.onStop();
        // With background playback on, the heartbeat keeps running after the screen is hidden.
        if(!openPlaybackPresenter.isBackgroundPlayback()){
            QualityTracker.stopHeartBeat();
        }
    }
}
