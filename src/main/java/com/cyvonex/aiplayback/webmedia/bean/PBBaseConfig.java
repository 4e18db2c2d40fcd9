package com.cyvonex.aiplayback.webmedia.bean;

/**
 * How the page lays out and plays one player. Numbers below zero (zIndex -20000) and a
 * streamId of "DEFAULT_STREAM_ID" mean the page did not send that field.
 */
public class PBBaseConfig {
    public int zIndex = -20000;
    /** Position and size in dp. */
    public Rect rect;
    public Animation animation;
    public float corner = -1;
    public int mute = -1;
    /** 1 loops. */
    public int playMode = -1;
    public int hidden = -1;
    public int imageVisible = -1;
    public String bgColor;
    public String bgImage;
    public String streamId = "DEFAULT_STREAM_ID";

    public static class Rect {
        public int x;
        public int y;
        public int w;
        public int h;
    }

    public static class Animation {
        public int enable;
        /** Seconds. */
        public double duration;
    }
}
