/*
 * Bridges the Rx stream of a heartbeat upload to a ResponseCallback: every response goes to
 * onSuccess and any failure to onError with code 0 and the error's message, and completion is
 * ignored.
 */
package app.playback.quality.net;

import com.cyvonex.openclassback.net.ResponseCallback;

import rx.Subscriber;

public final class HeartSubscriber extends Subscriber<Object> {

    public final ResponseCallback callback;

    public HeartSubscriber(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        //nothing
    }

    @Override
    public void onError(Throwable t) {
        callback.onError(0, t.getMessage());
    }

    @Override
    public void onNext(Object o) {
        callback.onSuccess(o);
    }
}
