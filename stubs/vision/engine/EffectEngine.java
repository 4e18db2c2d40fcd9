/* Stand-in for the SenseTime effect engine (vision.engine, a native face/gesture detection and sticker SDK,
   not served). It detects nothing and draws no effect: while started it hands each frame back unchanged as the
   processed frame, and it reports to its listener the number of faces and the gesture it sees (none, 0) when
   face or gesture detection is switched on. Its mode and stickers change nothing here. */
package vision.engine;

import android.content.Context;

import com.cyvonex.visioneffect.display.DetectListener;

public class EffectEngine {
    private DetectListener listener;
    private boolean started;

    public EffectEngine(Context context) {
    }

    public void setMode(int mode) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
        listener = null;
    }

    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    public void processFrame(byte[] data, int width, int height, int targetWidth, int targetHeight) {
        if (started && listener != null) {
            listener.onBufferProcessed(data, width, height);
        }
    }

    public void setFaceDetectEnabled(boolean enabled) {
        if (enabled && listener != null) {
            listener.onDetectChanged("faceDetect", 0);
        }
    }

    public void setGestureDetectEnabled(boolean enabled) {
        if (enabled && listener != null) {
            listener.onDetectChanged("guestureDetect", 0);
        }
    }

    public void setStickerEnabled(boolean enabled) {
    }

    public void setStickerPath(String path) {
    }
}
