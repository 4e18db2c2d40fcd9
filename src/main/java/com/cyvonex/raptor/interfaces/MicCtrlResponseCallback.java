package com.cyvonex.raptor.interfaces;

/**
 * Receives the engine's MicCtrlResponse events as the engine's JSON text.
 */
public interface MicCtrlResponseCallback {
    void onMicCtrlResponse(String data);
}
