/*
 * Adapts the Rx subscription of an event upload to a ResponseCallback: each response goes to
 * onSuccess, and any error goes to onError with code 0 and the throwable's message.
 */
package app.playback.quality.net;

import com.cyvonex.openclassback.net.ResponseCallback;

import rx.Subscriber;

public final class EventSubscriber extends Subscriber<Object> {
    public final ResponseCallback callback;

    public EventSubscriber(ResponseCallback callback) {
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
