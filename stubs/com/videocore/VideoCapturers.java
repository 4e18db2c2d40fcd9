/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.videocore;

import org.vkrtc.CameraVideoCapturer;
import org.vkrtc.VideoCapturer;

/** Camera capturers (no camera here: one that reports its events and captures nothing). */
public class VideoCapturers {
    public static VideoCapturer createCamera1Capturer(boolean captureToTexture, CameraVideoCapturer.CameraEventsHandler events) {
        return new VideoCapturer(events);
    }
}
