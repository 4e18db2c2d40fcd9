/*
 * Wraps a caller's NavigationCallback and passes each of the four navigation events (found, lost,
 * arrival and interrupt) to it with the same Postcard. A null callback is allowed and turns every
 * event into a no-op.
 */
package routing.core.impl.base;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;

/**
 * Follows a degraded navigation and reports it to the caller's callback, if any.
 */
public class DegradeCallback implements NavigationCallback {
    /**
     * Both fields are public and final, and they are fixed at construction.
     */
    public final DegradeService service;
    public final NavigationCallback callback;

    public DegradeCallback(DegradeService service, NavigationCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFound(Postcard postcard) {
        // Each forwarding method does its own null check, so the wrapper keeps working when the
        // caller supplied no callback.
        if (callback != null) {
            callback.onFound(postcard);
        }
    }

    @Override
    public void onLost(Postcard postcard) {
        if (callback != null) {
            callback.onLost(postcard);
        }
    }

    @Override
    public void onArrival(Postcard postcard) {
        if (callback != null) {
            callback.onArrival(postcard);
        }
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        if (callback != null) {
            callback.onInterrupt(postcard);
        }
    }
}
