/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package org.vkrtc;

import android.content.Context;
import android.view.SurfaceView;

import com.videocore.Egl;

/** The view a video is drawn in (nothing is drawn: no frames come). */
public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(Egl.Context sharedContext, Object rendererEvents) {
    }

    public void release() {
    }
}
