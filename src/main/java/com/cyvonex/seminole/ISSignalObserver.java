/*
 * Receives signaling callbacks: state changes arrive as an event id, an integer code and a
 * message, and pass-through application data arrives as a channel id, a size and a message string.
 * The nested proxy stands for a native observer, forwarding both callbacks with its handle and
 * releasing that handle at most once through destroy or finalization.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 信令监听器
 */
public abstract class ISSignalObserver {
    /**
     * 接收到信令状态变化回调
     *
     * @param eventId, 事件Id
     * @param code,    错误码
     * @param msg,     错误信息
     */
    public abstract void onSignalState(String eventId, int code, String msg);


    /**
     * 接收到信令透传数据回调
     *
     * @param channelId, 频道Id
     * @param msg, 透传数据信息
     * @param size, 透传数据长度
     */
    public abstract void onRemoteAppData(String channelId, int size, String msg);

    private static final class CppProxy extends ISSignalObserver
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
            boolean destroyed = this.destroyed.getAndSet(true);
            // getAndSet keeps repeated destroy calls and finalization from freeing the native
            // handle twice.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSignalState(String eventId, int code, String msg)
        {
            native_onSignalState(this.nativeRef, eventId, code, msg);
        }

        @Override
        public void onRemoteAppData(String channelId, int size, String msg) {
            // Arguments keep the declared order of channel id, then size, then message, which the
            // native signature below must match.
            native_onRemoteAppData(this.nativeRef, channelId,  size,  msg);
        }


        private native void nativeDestroy(long _nativeRef);
        private native void native_onSignalState(long _nativeRef, String eventId, int code, String msg);
        private native void native_onRemoteAppData(long _nativeRef, String channelId, int size, String msg);
    }
}
