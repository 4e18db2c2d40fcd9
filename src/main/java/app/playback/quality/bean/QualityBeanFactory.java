/*
 * Builds the upload payloads for quality events and heartbeats. Each payload wraps exactly one
 * record, whose value bean is first filled with the common fields by BeanFiller and then with data
 * specific to that payload.
 */
package app.playback.quality.bean;

import app.playback.quality.session.SessionIds;

import com.cyvonex.openclassback.qualitydata.bean.QualityEventBean;
import com.cyvonex.openclassback.qualitydata.bean.QualityHeartBean;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;

import java.util.ArrayList;

public class QualityBeanFactory {

    /**
     * Every argument is copied into the value bean as given, without checking or conversion.
     */
    public static QualityEventBean createEventBean(String event,
                                                   String itemType,
                                                   String videoTm,
                                                   String videoDur,
                                                   String event_info,
                                                   String duration) {
        QualityEventBean qualityEventBean = new QualityEventBean();
        QualityEventBean.RecordsBean.ValueBean valueBean = new QualityEventBean.RecordsBean.ValueBean();
        BeanFiller.fillCommonFields(valueBean);
        valueBean.setEvent(event);
        valueBean.setItem_type(itemType);
        valueBean.setVideotm(videoTm);
        valueBean.setVideodur(videoDur);
        valueBean.setEvent_info(event_info);
        valueBean.setDuration(duration);
        QualityEventBean.RecordsBean recordsBean = new QualityEventBean.RecordsBean();
        recordsBean.setValue(valueBean);
        // The payload holds a list, but each call puts a single record in it.
        ArrayList<QualityEventBean.RecordsBean> list = new ArrayList<>();
        list.add(recordsBean);
        qualityEventBean.setRecords(list);
        return qualityEventBean;
    }

    public static QualityHeartBean createHeartBean(String currPosition, String duration) {
        QualityHeartBean qualityHeartBean = new QualityHeartBean();
        QualityHeartBean.RecordsBean.ValueBean valueBean = new QualityHeartBean.RecordsBean.ValueBean();
        BeanFiller.fillCommonFields(valueBean);
        // Heartbeat records carry the fixed HEARTBEAT event code rather than one supplied by the
        // caller.
        valueBean.setEvent(Event.HEARTBEAT.event);
        // Advances the shared sequence: after SessionIds.reset, the first heartbeat gets "1" and
        // the next "2". resetSeq or reset must have run first, or parsing the sequence throws.
        valueBean.setSeq(SessionIds.nextSeq());
        valueBean.setVideotm(currPosition);
        valueBean.setVideodur(duration);
        QualityHeartBean.RecordsBean recordsBean = new QualityHeartBean.RecordsBean();
        recordsBean.setValue(valueBean);
        ArrayList<QualityHeartBean.RecordsBean> list = new ArrayList<>();
        list.add(recordsBean);
        qualityHeartBean.setRecords(list);
        return qualityHeartBean;
    }
}
