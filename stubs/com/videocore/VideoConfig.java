/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.videocore;

/** Capture and encoding sizes, frame rate and bit rate. */
public class VideoConfig {
    public int previewWidth, previewHeight, outputWidth, outputHeight, fps, outputBitrate;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final VideoConfig config = new VideoConfig();

        public Builder previewWidth(int v) { config.previewWidth = v; return this; }

        public Builder previewHeight(int v) { config.previewHeight = v; return this; }

        public Builder outputWidth(int v) { config.outputWidth = v; return this; }

        public Builder outputHeight(int v) { config.outputHeight = v; return this; }

        public Builder fps(int v) { config.fps = v; return this; }

        public Builder outputBitrate(int v) { config.outputBitrate = v; return this; }

        public VideoConfig build() { return config; }
    }
}
