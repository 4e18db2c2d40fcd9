/*
 * Process-wide registry of listeners for WeChat's callback data. register skips listeners already
 * present. dispatch copies the list under the lock and calls each listener outside it, so a
 * listener may unregister while data is delivered.
 */
package app.sdk.login.engine.suite.ui.wx;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvonex.engine.suits.vkloginui.wx.IDispatchListener;

/**
 * Passes what WeChat sends back (through WXEntryActivity) to the registered screens.
 */
public final class WXDispatchManager {
    private static final WXDispatchManager INSTANCE = new WXDispatchManager();
    private final List<IDispatchListener> listeners = new ArrayList<>();

    public static WXDispatchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(IDispatchListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unregister(IDispatchListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(String data) {
        List<IDispatchListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        // The data, null included, is passed to each listener unchanged.
        for (IDispatchListener l : copy) l.dispatchData(data);
    }
}
