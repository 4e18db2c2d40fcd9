/*
 * GLSurfaceView subclass that switches to on-demand rendering once it is attached to a window, so
 * frames are drawn only when a render is requested rather than continuously.
 */
package com.cyvonex.sdk.yuvplayer.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.media.yuvplayer.core.gl.GlLog;

public class GLFrameSurface extends GLSurfaceView {

	public GLFrameSurface(Context context) {
		super(context);
	}

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public void onAttachedToWindow() {
        GlLog.info("surface onAttachedToWindow()");
        super.onAttachedToWindow();
        // This runs on every attach, so a view that is detached and reattached is set again.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        GlLog.info("surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
}
