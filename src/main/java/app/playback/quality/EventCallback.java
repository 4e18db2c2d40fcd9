/*
 * Logs the outcome of one quality event upload. It keeps the bean that was sent, so both success
 * and failure lines show the request contents; failure lines also carry the code and message.
 */
package app.playback.quality;

import app.playback.common.Logger2;

import com.cyvonex.openclassback.net.ResponseCallback;
import com.cyvonex.openclassback.qualitydata.bean.QualityEventBean;

public final class EventCallback implements ResponseCallback<Object> {

    public final QualityEventBean bean;

    public EventCallback(QualityEventBean bean) {
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object result) {
        Logger2.debug("QualityTrack", "质量事件succ:"+bean.toString());
    }

    @Override
    public void onError(int code, String msg) {
        Logger2.debug("QualityTrack", "质量事件error:"+bean.toString());
        Logger2.debug("QualityTrack", "质量事件error:"+code+"--"+msg);
    }
}
