package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.util.VideoCanvas;
import com.vellaLix.RtcEngine;
import com.vellaLix.RtcEngineEnum;
import com.vellaLix.RtcEngineImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vkrtc.SurfaceViewRenderer;

/** The RTC engine's Java side runs with its native methods as no-ops. */
@RunWith(RobolectricTestRunner.class)
public class RtcEngineTest {

    @Test
    public void previewRunsOnlyWithVideoEnabledAndStopsWithTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        RtcEngineImpl impl = new RtcEngineImpl("app", app, RtcEngineEnum.SRV_LINE_TYPE.SRV_LINE_MAIN, 0);
        RtcEngine engine = impl;
        SurfaceViewRenderer local = (SurfaceViewRenderer) RtcEngineImpl.createRendererViewImpl(app);
        engine.setupLocalVideo(new VideoCanvas(local, "7"));
        engine.joinChannel("token", "room", "", "7");

        engine.startPreview(0);
        assertNull(impl.mVideoSource);
        assertEquals(0, engine.enableVideo());
        assertTrue(impl.mEnableVideo);
        engine.startPreview(0);
        assertTrue(local.initialized);

        engine.stopPreview();
        assertNull(impl.mVideoSource);
        assertFalse(local.initialized);
        engine.disableVideo();
        assertFalse(impl.mEnableVideo);
        impl.Destory();
        assertNull(impl.mBackgroundTask);
    }
}
