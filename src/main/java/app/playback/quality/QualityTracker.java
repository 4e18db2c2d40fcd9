/*
 * Controls the periodic heartbeat upload and sends one-off quality events. The heartbeat is a
 * single static interval subscription: startHeartBeat creates it, and stopHeartBeat unsubscribes
 * it but keeps the reference. ensureHeartBeat relies on that kept reference to restart only a
 * heartbeat that was started before.
 */
package app.playback.quality;

import app.playback.quality.bean.QualityBeanFactory;
import app.playback.quality.net.QualityReporter;

import com.cyvonex.openclassback.playback.PlaybackController;
import com.cyvonex.openclassback.qualitydata.bean.QualityEventBean;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class QualityTracker {
    public static Subscription heartBeatSubscription;

    /**
     * 开启心跳（播放器为空时不开启）
     * 已在运行时不会重复开启
     *
     * @param player
     */
    public static void startHeartBeat(PlaybackController player) {
        if (player == null) {
            return;
        }
        if (heartBeatSubscription == null || heartBeatSubscription.isUnsubscribed()) {
            // The first tick arrives 10 seconds after starting and then every 10 seconds, and each
            // tick triggers one upload through HeartBeatSubscriber.
            heartBeatSubscription = Observable.interval(10, TimeUnit.SECONDS)
                    .subscribe(new HeartBeatSubscriber(player));
        }
    }

    /**
     * 仅在之前开启过心跳时重新开启心跳
     *
     * @param player
     */
    public static void ensureHeartBeat(PlaybackController player) {
        // Null only if startHeartBeat never created a subscription; a stopped subscription is
        // non-null and gets restarted.
        if (heartBeatSubscription == null) {
            return;
        }
        startHeartBeat(player);
    }

    /**
     * 关闭心跳
     */
    public static void stopHeartBeat() {
        if (heartBeatSubscription != null && !heartBeatSubscription.isUnsubscribed()) {
            heartBeatSubscription.unsubscribe();
        }
    }

    /**
     * 发送质量事件
     *
     * @param event      事件编码
     * @param itemType   条目类型
     * @param videoTm    事件发生时视频播放到的时间点
     * @param videoDur   视频总长度
     * @param event_info 事件信息
     * @param duration   持续时间
     */
    public static void reportEvent(String event,
                                   String itemType,
                                   String videoTm,
                                   String videoDur,
                                   String event_info,
                                   String duration) {
        // Builds a one-record bean with the common fields and posts it; EventCallback only logs
        // the result.
        QualityEventBean bean = QualityBeanFactory.createEventBean(event, itemType, videoTm, videoDur, event_info, duration);
        QualityReporter.reportEvent(bean, new EventCallback(bean));
    }
}
