/*
 * Logs the result of one heartbeat upload. It keeps the sending subscriber and the heartbeat bean,
 * so success and failure lines show what was posted; failures also log the code and message.
 */
package app.playback.quality;

import app.playback.common.Logger2;

import com.cyvonex.openclassback.net.ResponseCallback;
import com.cyvonex.openclassback.qualitydata.bean.QualityHeartBean;

public class HeartCallback implements ResponseCallback<Object> {

    public final HeartBeatSubscriber owner;
    public final QualityHeartBean bean;

    public HeartCallback(HeartBeatSubscriber owner, QualityHeartBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object result) {
        Logger2.debug("QualityTrack", "心跳succ:"+bean.toString());
    }

    @Override
    public void onError(int code, String msg) {
        Logger2.debug("QualityTrack", "心跳error:"+bean.toString());
        Logger2.debug("QualityTrack", "心跳error:"+code+"--"+msg);
    }
}
