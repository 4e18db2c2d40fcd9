/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.videocore;

import android.content.Context;

import org.vkrtc.VideoCapturer;

/** A capturer feeding a sink; start and stop drive the capturer. */
public class VideoSource {
    private final VideoCapturer capturer;
    private final Egl rootEglBase = new Egl();

    public VideoSource(Context context, VideoConfig config, VideoCapturer capturer, LocalVideoSink sink) {
        this.capturer = capturer;
    }

    public Egl getRootEglBase() {
        return rootEglBase;
    }

    public void start() {
        capturer.startCapture();
    }

    public void stop() {
        capturer.stopCapture();
    }

    public void switchCamera() {
    }

    public void destroy() {
        rootEglBase.destroy();
    }
}
