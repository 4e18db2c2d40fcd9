package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An interface which defines observer that could be used to receive random media data such as video frame, audio frame and so on.
 */
public abstract class ISVideoObserver {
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
     * Called when user preprocess preview video frame.
     * @return ISVideoFrame
     */
    public abstract ISVideoFrame onPreProcessPriviewVideoFrame(String streamId, ISVideoFrame frame);


    /**
     * Wraps a native video observer. onPreProcessPriviewVideoFrame is the only callback here that
     * returns a frame.
     */
    private static final class CppProxy extends ISVideoObserver
    {
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef)
        {
            // Zero is refused so forwarding calls never use a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            // getAndSet lets only the first of destroy or finalize call nativeDestroy.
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
        public ISVideoFrame onPreProcessPriviewVideoFrame(String streamId, ISVideoFrame frame) {
            // Returns the frame native code gives back as it is, without a null check.
            return native_onPreProcessPriviewVideoFrame(this.nativeRef, streamId, frame);
        }

        private native void nativeDestroy(long _nativeRef);
        private native void native_onRemoteVideoFrame(long _nativeRef, String streamId, ISVideoFrame frame);
        private native void native_onPriviewVideoFrame(long _nativeRef, String streamId, ISVideoFrame frame);
        private native ISVideoFrame native_onPreProcessPriviewVideoFrame(long _nativeRef, String streamId, ISVideoFrame frame);
    }
}
