/*
 * Holds a tracking event code and an optional key-value map, built with create(event) followed by
 * chained put calls.
 */
package com.cyvonex.playbacksdk.track;

import com.cyvonex.playbacksdk.proguard.IKeep;

import java.util.HashMap;
import java.util.Map;

public class TrackInfo implements IKeep {
    public int event;
    public Map<Object, Object> data;

    public TrackInfo() {
    }

    public static TrackInfo create(int event) {
        return new TrackInfo(event);
    }

    /**
     * The map is created on the first put, so data stays null for an event with no fields; putting
     * an existing key again overwrites its earlier value.
     */
    public TrackInfo put(Object key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
        return this;
    }


    public TrackInfo(int event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "TrackInfo{" +
                "event=" + event +
                ", data=" + data +
                '}';
    }
}
