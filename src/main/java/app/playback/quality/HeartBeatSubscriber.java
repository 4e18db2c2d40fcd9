/*
 * Receives ticks from the heartbeat timer started by QualityTracker. On each tick it reads the
 * player's current position and duration and uploads them as a heartbeat bean through
 * QualityReporter.
 */
package app.playback.quality;

import app.playback.quality.bean.QualityBeanFactory;
import app.playback.quality.net.QualityReporter;

import com.cyvonex.openclassback.playback.PlaybackController;
import com.cyvonex.openclassback.qualitydata.bean.QualityHeartBean;

import rx.Observer;

public final class HeartBeatSubscriber implements Observer {

    public final PlaybackController player;

    public HeartBeatSubscriber(PlaybackController player) {
        this.player = player;
    }

    /**
     * The tick value is not used; only the player state at the moment of the tick matters.
     */
    public void sendHeartBeat(Long tick) {
        QualityHeartBean bean = QualityBeanFactory.createHeartBean(
                String.valueOf(player.getCurrentPosition()),
                String.valueOf(player.getDuration()));
        QualityReporter.reportHeartBeat(bean, new HeartCallback(this, bean));
    }

    @Override
    public void onNext(Object o) {
        sendHeartBeat((Long) o);
    }

    @Override
    public void onError(Throwable t) {
        //nothing
    }

    @Override
    public void onCompleted() {
        //nothing
    }
}
