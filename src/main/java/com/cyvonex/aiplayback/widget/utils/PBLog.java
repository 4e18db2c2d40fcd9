/*
 * A logging facade whose two-argument level methods do nothing. The three-argument overloads all
 * forward to sensor, which posts the message to the default EventBus as a SensorBean only when
 * sendSensor is true and the tag equals sReplayControlTag.
 */
package com.cyvonex.aiplayback.widget.utils;

import com.cyvonex.aiplayback.widget.bean.SensorBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PBLog {
    /**
     * A shared static that selects which tag may post sensor events; it can be changed at runtime
     * through the setter.
     */
    public static String sReplayControlTag = "ReplayVideoControl";

    public static void setReplayControlTag(String replayControlTag) {
        sReplayControlTag = replayControlTag;
    }

    public static void v(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void sensor(String tag, String msg, boolean sendSensor) {
        // equals is called on sReplayControlTag, so it must be non-null whenever sendSensor is
        // true; a null tag argument simply does not match.
        if (sendSensor && sReplayControlTag.equals(tag)) {
            // Each call builds a new map with the message under the key "state_msg".
            HashMap map = new HashMap<String, String>();
            map.put("state_msg", msg);
            SensorBean sensorBean = new SensorBean();
            sensorBean.map = map;
            EventBus.getDefault().post(sensorBean);
        }
    }

    /**
     * The level is ignored: all five overloads behave the same.
     */
    public static void v(String tag, String msg, boolean sendSensor) {
        sensor(tag, msg, sendSensor);
    }

    public static void d(String tag, String msg, boolean sendSensor) {
        sensor(tag, msg, sendSensor);
    }

    public static void i(String tag, String msg, boolean sendSensor) {
        sensor(tag, msg, sendSensor);
    }

    public static void w(String tag, String msg, boolean sendSensor) {
        sensor(tag, msg, sendSensor);
    }

    public static void e(String tag, String msg, boolean sendSensor) {
        sensor(tag, msg, sendSensor);
    }
}
