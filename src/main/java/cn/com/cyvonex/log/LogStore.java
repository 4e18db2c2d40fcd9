/*
 * Java front end of a native log file store. The builder validates settings, the constructor
 * initialises the native store and keeps its handle in mPtr, write serialises a Message and saves
 * it natively, and seal closes the store. A message is accepted only when its toString is JSON.
 * Listeners for full-file and error events sit behind one WrapperListener so that several can be
 * notified, and sealing empties that listener list.
 */
package cn.com.cyvonex.log;

import android.text.TextUtils;

public class LogStore {

    static {
        // The native methods below need these libraries loaded, which happens when the class
        // initialises.
        System.loadLibrary("c++_shared");
        System.loadLibrary("native-vlog");
    }

    public long mPtr;
    public volatile boolean initSuccess;
    public volatile WrapperListener mWrapperListener;

    private void clearLogStoreListener() {
        mWrapperListener.clear();
    }

    /**
     * Acts only while init has succeeded. mPtr is set to -1 so later write calls return false.
     */
    public void seal() {
        if (initSuccess) {
            nativeSeal();
            mPtr = -1;
            initSuccess = false;
            clearLogStoreListener();
        }
    }

    /**
     * Returns false once sealed and true when the native save returns 0. Throws when the content
     * is not JSON.
     */
    public boolean write(Message message) throws IllegalArgumentException {
        if (mPtr < 0) {
            return false;
        }
        String content = message.toString();
        if (Utils.isJsonFormat(content)) {
            int result = save(content);
            return result == 0 ? true : false;
        } else {
            throw new IllegalArgumentException("写入数据必须为 json 格式");
        }
    }

    /**
     * Creates the shared wrapper on first use under a class-wide lock. Later calls add the
     * listener to the existing wrapper instead.
     */
    private LogStoreListener toWrapperListener(LogStoreListener listener) {
        if (mWrapperListener == null) {
            synchronized (LogStore.class) {
                if (mWrapperListener == null) {
                    mWrapperListener = new WrapperListener(listener);
                }
            }
        } else {
            mWrapperListener.addLogListener(listener);
        }
        return mWrapperListener;
    }

    private native long nativeInit(String dir, int maxSize, String sugar, boolean useEncrypt, boolean immediatelyUpload,
                                   boolean release, LogStoreListener listener);

    private native void nativeSeal();

    private native int save(String content);

    /**
     * Native code receives the wrapper, not the caller's listener, so listeners added to the
     * wrapper later still get events.
     */
    private LogStore(Builder builder) {
        mPtr = nativeInit(builder.dir, builder.maxSize, builder.sugar, builder.useEncrypt,
            builder.immediatelyUpload, builder.release, toWrapperListener(builder.listener));
        initSuccess = true;
    }


    public interface LogStoreListener {
        /**
         * 文件满了，即将更换新文件
         *
         * @param path 旧文件的存放路径
         */
        void onFull(String path, boolean immediatelyUpload);

        /**
         * 文件满了，写入新文件失败
         */
        void onError();
    }

    public static class Builder {
        public String dir;
        public int maxSize = 0;
        public String sugar;
        public boolean useEncrypt;
        public boolean immediatelyUpload;
        public boolean release;
        public LogStoreListener listener;

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder sugar(String sugar) {
            this.sugar = sugar;
            return this;
        }

        public Builder useEncrypt(boolean useEncrypt) {
            this.useEncrypt = useEncrypt;
            return this;
        }

        public Builder immediatelyUpload(boolean immediatelyUpload) {
            this.immediatelyUpload = immediatelyUpload;
            return this;
        }

        public Builder release(boolean release) {
            this.release = release;
            return this;
        }

        public Builder listener(LogStoreListener listener) {
            this.listener = listener;
            return this;
        }

        public boolean isUseEncrypt() {
            return useEncrypt;
        }

        /**
         * dir is always required, while sugar is required only when encryption is on. maxSize
         * defaults to 0.
         */
        public LogStore build() {
            if (TextUtils.isEmpty(dir)) {
                throw new IllegalArgumentException("dir cannot be null");
            } else if (useEncrypt && TextUtils.isEmpty(sugar)) {
                throw new IllegalArgumentException("sugar cannot be null when useEncrypt = true");
            } else {
                return new LogStore(this);
            }
        }
    }
}
