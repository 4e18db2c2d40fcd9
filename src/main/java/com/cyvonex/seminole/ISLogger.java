/*
 * Defines a logging sink that takes a tag and message at five severity levels, plus sc with a tag
 * and message, sc1 with a message only, and keyed events with string arguments. Java code can
 * implement it, or the nested proxy can stand for a native logger. The proxy's constructor rejects
 * a zero handle, each method forwards its arguments plus that handle to a same-shaped native
 * method, and the handle is released at most once by destroy or finalization.
 */
package com.cyvonex.seminole;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISLogger {
    public abstract void verbose(String tag, String msg);

    public abstract void info(String tag, String msg);

    public abstract void debug(String tag, String msg);

    public abstract void warn(String tag, String msg);

    public abstract void error(String tag, String msg);

    public abstract void sc(String tag, String msg);
    public abstract void sc1(String msg);
    public abstract void event(String key, HashMap<String, String> args);

    private static final class CppProxy extends ISLogger
    {
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef)
        {
            // Rejecting zero here means no forwarding method needs its own check before calling
            // native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            // The swap returns the old flag, so a second destroy or a later finalize sees true and
            // skips the native release.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void verbose(String tag, String msg)
        {
            native_verbose(this.nativeRef, tag, msg);
        }

        @Override
        public void info(String tag, String msg)
        {
            native_info(this.nativeRef, tag, msg);
        }

        @Override
        public void debug(String tag, String msg)
        {
            native_debug(this.nativeRef, tag, msg);
        }

        @Override
        public void warn(String tag, String msg)
        {
            native_warn(this.nativeRef, tag, msg);
        }

        @Override
        public void error(String tag, String msg)
        {
            native_error(this.nativeRef, tag, msg);
        }

        @Override
        public void sc(String tag, String msg)
        {
            native_sc(this.nativeRef, tag, msg);
        }

        @Override
        public void sc1(String msg) {
            native_sc1(this.nativeRef, msg);
        }

        @Override
        public void event(String key, HashMap<String, String> args)
        {
            // The map goes to native code as the caller's object reference, not as a Java-side
            // copy.
            native_event(this.nativeRef, key, args);
        }

        private native void nativeDestroy(long _nativeRef);
        private native void native_verbose(long _nativeRef, String tag, String msg);
        private native void native_info(long _nativeRef, String tag, String msg);
        private native void native_debug(long _nativeRef, String tag, String msg);
        private native void native_warn(long _nativeRef, String tag, String msg);
        private native void native_error(long _nativeRef, String tag, String msg);
        private native void native_sc(long _nativeRef, String tag, String msg);
        private native void native_sc1(long _nativeRef, String msg);
        private native void native_event(long _nativeRef, String key, HashMap<String,String> args);
    }
}
