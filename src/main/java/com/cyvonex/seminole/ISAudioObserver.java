package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An interface which defines observer that could be used to receive random media data such as video frame, audio frame and so on.
 */
public abstract class ISAudioObserver {
    /**
     * Called when received a remote media stream audio frame.
     *
     * @param streamId, the remote stream id
     * @param frame     according to the local setting to transcoding a ISAudioFrame instance
     */
    public abstract void onRemoteAudioFrame(String streamId, ISAudioFrame frame);

    /**
     * Wraps a native audio observer. Each frame is handed to native code together with nativeRef.
     */
    private static final class CppProxy extends ISAudioObserver {
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef) {
            // Zero is refused here, so forwarding never passes a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The first caller sets the flag. Later destroy or finalize calls skip nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void onRemoteAudioFrame(String streamId, ISAudioFrame frame) {
            native_onRemoteAudioFrame(this.nativeRef, streamId, frame);
        }

        private native void nativeDestroy(long _nativeRef);

        private native void native_onRemoteAudioFrame(long _nativeRef,
                                                      String streamId, ISAudioFrame frame);
    }
}
