package com.cyvonex.raptor.interfaces;

/**
 * Receives the engine's ClassroomState events as the engine's JSON text.
 */
public interface ClassroomStateCallback {
    void onClassroomState(String data);
}
