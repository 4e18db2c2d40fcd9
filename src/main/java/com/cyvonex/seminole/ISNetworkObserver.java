/*
 * Reports link state changes as a LinkState value with an accompanying info string. The nested
 * proxy forwards each report to native code under its handle and frees that handle once, via
 * destroy or finalization.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISNetworkObserver {
    /**
     * Called when the connection state changed
     * @param state  State of connectivity.
     */
    public abstract void onConnectionState(LinkState state,String info);


    private static final class CppProxy extends ISNetworkObserver {
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef) {
            // A zero handle is refused, so onConnectionState never forwards an empty native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Only the first caller sees false from getAndSet and reaches nativeDestroy.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void onConnectionState(LinkState state, String info) {
            native_onConnectionState(this.nativeRef, state, info);
        }

        private native void nativeDestroy(long _nativeRef);

        private native void native_onConnectionState(long _nativeRef, LinkState state, String info);

    }
}
