package com.cyvonex.raptor.interfaces;

/**
 * Receives the engine's SpeakerCtrlResponse events as the engine's JSON text.
 */
public interface SpeakerCtrlResponseCallback {
    void onSpeakerCtrlResponse(String data);
}
