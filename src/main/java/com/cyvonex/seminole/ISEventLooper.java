/*
 * Accepts ISAsyncWorker tasks through post. The nested proxy wraps a native looper handle, passes
 * the worker and handle to native code, and releases the handle once through destroy or
 * finalization.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISEventLooper {
    public abstract void post(ISAsyncWorker worker);
    private static final class CppProxy extends ISEventLooper
    {
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet lets nativeDestroy run only on the first call, whether that call comes
            // from destroy or from finalize.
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
        public void post(ISAsyncWorker worker)
        {
            // The worker object itself is handed over, so it may be a Java subclass or another
            // native-backed proxy.
            native_post(this.nativeRef, worker);
        }

        private native void nativeDestroy(long _nativeRef);
        private native void native_post(long _nativeRef, ISAsyncWorker worker);
    }
}
