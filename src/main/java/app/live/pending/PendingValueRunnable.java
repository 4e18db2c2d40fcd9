/*
 * Delivers the latest value posted to a PreValueIgnoredLiveData. It takes the pending value and
 * resets it to NOT_SET under the data lock, then sets the value outside the lock, so a later post
 * starts a new pending value.
 */
package app.live.pending;

import cn.com.cyvonex.engine.suits.vklogincore.PreValueIgnoredLiveData;

public
class PendingValueRunnable implements Runnable {
    public final PreValueIgnoredLiveData liveData;

    public PendingValueRunnable(PreValueIgnoredLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void run() {
        Object newValue;
        synchronized (liveData.mDataLock) {
            newValue = liveData.mPendingData;
            liveData.mPendingData = PreValueIgnoredLiveData.NOT_SET;
        }
        liveData.setValue(newValue);
    }
}
