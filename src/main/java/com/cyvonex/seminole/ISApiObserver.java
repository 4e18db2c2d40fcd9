/*
 * Defines the callbacks that report core initialization, classroom state, application data, and
 * speaker, microphone and camera control results, all as strings plus an int type for app data.
 * Java code subclasses it to receive them. The nested proxy instead wraps a native object handle
 * and forwards every callback to a matching native method, with that handle as the first argument.
 * The handle is fixed at construction and released once, either by an explicit destroy or by
 * finalization.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISApiObserver {
        public abstract void onCoreInitState(String errorCode);
        public abstract void onClassroomState(String state);
        public abstract void onAppData(String userId, int type, String data);
        public abstract void onSpeakerCtrlResponse(String errCode);
        public abstract void onMicCtrlResponse(String errCode);
        public abstract void onCameraCtrlResponse(String errCode);
    private static final class CppProxy extends ISApiObserver
    {
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front, so every forwarding call below can pass
            // nativeRef without checking it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet means release happens at most once, even if destroy and finalize race or
            // destroy is called repeatedly; later calls see true and skip nativeDestroy.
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
        public void onCoreInitState(String errorCode)
        {
            native_onCoreInitState(this.nativeRef, errorCode);
        }

        @Override
        public void onClassroomState(String state)
        {
            native_onClassroomState(this.nativeRef, state);
        }

        @Override
        public void onAppData(String userId, int type, String data)
        {
            native_onAppData(this.nativeRef, userId, type, data);
        }

        @Override
        public void onSpeakerCtrlResponse(String  errcode)
        {
            native_onSpeakerCtrlResponse(this.nativeRef, errcode);
        }

        @Override
        public void onMicCtrlResponse(String  errcode)
        {
            native_onMicCtrlResponse(this.nativeRef, errcode);
        }

        @Override
        public void onCameraCtrlResponse(String  errcode)
        {
            native_onCameraCtrlResponse(this.nativeRef, errcode);
        }
        private native void nativeDestroy(long _nativeRef);
        private native void native_onCoreInitState(long _nativeRef, String errorCode);
        private native void native_onClassroomState(long _nativeRef, String state);
        private native void native_onAppData(long _nativeRef, String userId, int type, String data);
        private native void native_onSpeakerCtrlResponse(long _nativeRef, String errCode);
        private native void native_onMicCtrlResponse(long _nativeRef, String errCode);
        private native void native_onCameraCtrlResponse(long _nativeRef, String errCode);
    }
}
