package com.cyvonex.appengine.module_controller.callback;

/**
 * Receives the video frames of the bind service.
 */
public interface AEVideoFrameCallback {
}
