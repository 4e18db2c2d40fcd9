/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package org.vkrtc;

/** A camera with no device behind it: opening it reports that no camera is there. */
public class VideoCapturer {
    private final CameraVideoCapturer.CameraEventsHandler events;

    public VideoCapturer(CameraVideoCapturer.CameraEventsHandler events) {
        this.events = events;
    }

    public void startCapture() {
        if (events != null) events.onCameraError("no camera");
    }

    public void stopCapture() {
        if (events != null) events.onCameraClosed();
    }
}
