package com.cyvonex.aiplayback.ui.bean;

/**
 * A sign that the page is alive; desc names where it came from ("h5..." from the page).
 */
public class Heartbeat {
    public String desc;

    public Heartbeat(String desc) {
        this.desc = desc;
    }
}
