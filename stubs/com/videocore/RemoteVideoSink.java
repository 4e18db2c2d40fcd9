/* Stand-in for the vendor WebRTC fork the RTC engine is built on (com.util, com.videocore, org.vkrtc: native, not served). */
package com.videocore;

import org.vkrtc.SurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;

/** Which views show each remote user's video. */
public class RemoteVideoSink {
    public final Map<String, SurfaceViewRenderer[]> observers = new HashMap<>();

    public void addObserver(String uid, SurfaceViewRenderer... views) {
        observers.put(uid, views);
    }
}
