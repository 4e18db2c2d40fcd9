/*
 * Adapts an RxJava subscriber to IReqCallback: any error becomes ERROR_LOAD_ROOM with the
 * throwable's message, and each non-null response goes to onResponse.
 */
package media.request;

import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.playbacksdk.api.MediaInfoResp;

import media.error.ErrorInfo;
import f.u.l.logging.Logger2;

import rx.Subscriber;

public final class MediaInfoSubscriber extends Subscriber<MediaInfoResp> {
    public final IReqCallback callback;

    public MediaInfoSubscriber(IReqCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        //do nothing
    }

    @Override
    public void onError(Throwable e) {
        //todo 这个错误码是啥含义
        Logger2.error("getMediaInfo:" + e.getMessage());
        callback.onError(ErrorInfo.ERROR_LOAD_ROOM, e.getMessage());
    }

    @Override
    public void onNext(MediaInfoResp mediaInfoResp) {
        // A null response is dropped without a callback, and onCompleted does nothing, so in that
        // case the caller hears nothing.
        if (mediaInfoResp != null) {
            callback.onResponse(mediaInfoResp);
        }
    }
}
