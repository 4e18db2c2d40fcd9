/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.util;

/** Video profiles: size, frame rate and bit rate of each. */
public class Resolution {
    public static class VideoFormat {
        public final int width, height, fps, kbps;

        VideoFormat(int width, int height, int fps, int kbps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.kbps = kbps;
        }
    }

    private static final VideoFormat[] PROFILES = {
            new VideoFormat(320, 240, 15, 200), new VideoFormat(640, 480, 15, 500), new VideoFormat(1280, 720, 15, 1130)};

    public static VideoFormat GetVideoFormatInfo(int profile) {
        return PROFILES[profile >= 0 && profile < PROFILES.length ? profile : 0];
    }
}
