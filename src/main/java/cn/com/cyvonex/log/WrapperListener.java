/*
 * Fans each LogStore event out to every registered listener, so one object can be handed to native
 * code while listeners come and go. The copy-on-write list lets iteration run while the list
 * changes. Null and duplicate listeners are not added.
 */
package cn.com.cyvonex.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WrapperListener implements LogStore.LogStoreListener {

    public List<LogStore.LogStoreListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * A null initial listener leaves the list empty.
     */
    public WrapperListener(LogStore.LogStoreListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onFull(String path, boolean immediatelyUpload) {
        for (LogStore.LogStoreListener listener : mListeners) {
            listener.onFull(path, immediatelyUpload);
        }
    }

    @Override
    public void onError() {
        for (LogStore.LogStoreListener listener : mListeners) {
            listener.onError();
        }
    }

    public void addLogListener(LogStore.LogStoreListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean removeLogListener(LogStore.LogStoreListener listener) {
        return mListeners.remove(listener);
    }

    public void clear() {
        mListeners.clear();
    }
}
