package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An interface which defines observer that could be used to receive random media data such as video frame, audio frame and so on.
 */
public abstract class ISMediaObserver {
    /**
     * Called when received a remote media stream video frame.
     *
     * @param streamId, the remote stream id
     * @param frame according to the local setting to transcoding a ISVideoFrame instance
     */
    public abstract void onRemoteVideoFrame(String streamId, ISVideoFrame frame);

    /**
     * Called when user preview video frame.
     *
     * @param streamId, stream id
     * @param frame according to the local setting to transcoding a ISVideoFrame instance
     */
    public abstract void onPriviewVideoFrame(String streamId, ISVideoFrame frame);

    /**
     * Called when received a remote media stream audio frame.
     *
     * @param streamId, the remote stream id
     * @param frame  according to the local setting to transcoding a ISAudioFrame instance
     */
    public abstract void onRemoteAudioFrame(String streamId, ISAudioFrame frame);

    /**
     * Wraps a native observer that receives both video and audio callbacks. Each override forwards
     * its arguments with nativeRef.
     */
    private static final class CppProxy extends ISMediaObserver
    {
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef)
        {
            // Rejecting zero here means every native_ call below gets a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic flag lets destroy and finalize both run while nativeDestroy happens at
            // most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onRemoteVideoFrame(String streamId, ISVideoFrame frame)
        {
            native_onRemoteVideoFrame(this.nativeRef, streamId, frame);
        }

        @Override
        public void onPriviewVideoFrame(String streamId, ISVideoFrame frame)
        {
            native_onPriviewVideoFrame(this.nativeRef, streamId, frame);
        }

        @Override
        public void onRemoteAudioFrame(String streamId, ISAudioFrame frame)
        {
            native_onRemoteAudioFrame(this.nativeRef, streamId, frame);
        }

        /**
         * Native methods bind by name, so renaming any of these, including the Priview spelling,
         * breaks the link to native code.
         */
        private native void nativeDestroy(long _nativeRef);
        private native void native_onRemoteVideoFrame(long _nativeRef, String streamId, ISVideoFrame frame);
        private native void native_onPriviewVideoFrame(long _nativeRef, String streamId, ISVideoFrame frame);
        private native void native_onRemoteAudioFrame(long _nativeRef, String streamId, ISAudioFrame frame);
    }
}
