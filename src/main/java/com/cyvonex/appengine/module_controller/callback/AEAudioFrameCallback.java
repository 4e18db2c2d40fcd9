package com.cyvonex.appengine.module_controller.callback;

/**
 * Receives the audio frames of the bind service.
 */
public interface AEAudioFrameCallback {
}
