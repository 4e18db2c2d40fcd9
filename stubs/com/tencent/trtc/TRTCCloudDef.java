/* Stand-in for the TRTC SDK (com.tencent.trtc: a native real-time audio and video engine). */
package com.tencent.trtc;

public class TRTCCloudDef {
    /**
     * Unlike TRTC's own video frame, this one has no pixel format, buffer type or rotation field.
     */
    public static class TRTCVideoFrame {
        public byte[] data;
        public int width;
        public int height;
        public long timestamp;
    }

    public static class TRTCAudioFrame {
        public byte[] data;
        public int sampleRate;
        public int channel;
        public long timestamp;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCSpeedTestResult {
        public String ip;
        public int quality;
        public float upLostRate;
        public float downLostRate;
        public int rtt;
    }
}
