/* Stand-in for the SenseTime effect engine's listener (a native vision SDK, not served): told of each change of
   what the engine detects, and given each processed frame. */
package com.cyvonex.visioneffect.display;

public interface DetectListener {
    void onDetectChanged(String action, int data);

    void onBufferProcessed(byte[] outImg, int width, int height);
}
