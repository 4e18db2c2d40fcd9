package com.cyvonex.appengine.module_controller.callback;

/**
 * Receives the audio frames of the bind service.
 */
public interface AEAudioFrameCallback {
    void onRemoteAudioFrame(String uid, byte[] pcm);

    void onRemoteAudioVolume(String uid, int volume);

    void openVolume(String json);
}
