/*
 * Stamps the fields shared by every quality record onto a bean: fixed product, app and device
 * names; the user and session ids from config; the current trace id; and the current time in
 * milliseconds as text. Returns the same bean.
 */
package app.playback.quality.bean;

import app.playback.config.PlaybackConfig2;
import app.playback.quality.session.SessionIds;

import com.cyvonex.openclassback.qualitydata.bean.ValueBaseBean;

public class BeanFiller {
    public static ValueBaseBean fillCommonFields(ValueBaseBean valueBaseBean) {
        valueBaseBean.setProduct("1Vn_playback");
        valueBaseBean.setUser_id(PlaybackConfig2.getUserId());
        valueBaseBean.setApp_name("parent");
        valueBaseBean.setTrace_id(SessionIds.getTraceId());
        valueBaseBean.setClassroom(PlaybackConfig2.getSessionId());
        valueBaseBean.setDevice("Android");
        valueBaseBean.setTm("" + System.currentTimeMillis());
        return valueBaseBean;
    }
}
