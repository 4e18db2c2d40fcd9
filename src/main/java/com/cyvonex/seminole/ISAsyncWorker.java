/*
 * Represents one unit of work with a single execute entry point. The nested proxy wraps a native
 * handle, rejects zero, forwards execute to native code and frees the handle at most once through
 * destroy or finalization.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISAsyncWorker {
    public abstract void execute();
    private static final class CppProxy extends ISAsyncWorker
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
            // The atomic swap returns the previous flag, so only the first caller reaches
            // nativeDestroy.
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
        public void execute()
        {
            native_execute(this.nativeRef);
        }

        private native void nativeDestroy(long _nativeRef);
        private native void native_execute(long _nativeRef);
    }
}
