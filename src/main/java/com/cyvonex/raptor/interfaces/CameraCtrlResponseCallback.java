package com.cyvonex.raptor.interfaces;

/**
 * Receives the engine's CameraCtrlResponse events as the engine's JSON text.
 */
public interface CameraCtrlResponseCallback {
    void onCameraCtrlResponse(String data);
}
