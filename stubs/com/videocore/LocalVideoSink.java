/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.videocore;

import org.vkrtc.SurfaceViewRenderer;

/** Hands each captured frame, as YUV, to the engine and shows it in the local view. */
public class LocalVideoSink {
    public interface LocalVideoHandler {
        void putYuvData(byte[] data);
    }

    public final LocalVideoHandler handler;
    public final SurfaceViewRenderer view;

    public LocalVideoSink(LocalVideoHandler handler, SurfaceViewRenderer view) {
        this.handler = handler;
        this.view = view;
    }
}
