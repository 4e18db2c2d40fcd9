package com.cyvonex.libraryeva.core;

import java.util.Map;

/**
 * Receives the speech evaluation's tracking events.
 */
public interface TrackListener {
    void onTrack(String event, Map<String, String> properties);
}
