/*
 * Adapts an RxJava subscriber to a ResponseCallback: each emitted item goes through deliver to
 * onSuccess, and any error becomes onError with code 0.
 */
package app.playback.net;

import com.cyvonex.openclassback.module.OpenPlaybackRep;
import com.cyvonex.openclassback.net.ResponseCallback;

import rx.Subscriber;

public final class PlaybackSubscriber extends Subscriber<OpenPlaybackRep> {
    public final ResponseCallback<OpenPlaybackRep> callback;

    public PlaybackSubscriber(ResponseCallback<OpenPlaybackRep> callback) {
        this.callback = callback;
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
        // getMessage() can be null, and it is passed on as it is.
        this.callback.onError(0,e.getMessage());
    }

    public void deliver(OpenPlaybackRep data) {
        this.callback.onSuccess(data);
    }

    public void onNext(OpenPlaybackRep item) {
        this.deliver(item);
    }
}
