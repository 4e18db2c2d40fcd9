package com.cyvonex.aiplayback.widget.bean;

import java.util.Map;

/**
 * A tracking record of the replay, posted on EventBus: a map of values and/or a text.
 */
public class SensorBean {
    public Map<String, String> map;
    public String content;
}
