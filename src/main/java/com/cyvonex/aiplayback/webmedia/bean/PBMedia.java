package com.cyvonex.aiplayback.webmedia.bean;

import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;

/**
 * One player of the page, by its mid: what the page sends (config, url, seek time in seconds) and
 * what native code answers (the native* fields, positions in seconds).
 */
public class PBMedia {
    public int mid;
    public PBBaseConfig config;
    public String url;
    public float time;
    public int nativeBuffer;
    public boolean nativeIsNeedPlaying;
    public int nativeStatus;
    public double nativeCurrent;
    public double nativeDuration;
    /** The media's player (not sent to the page). */
    public transient PBEmptyPlayer player;

    @Override
    public String toString() {
        return " PBMedia{mid=" + mid + ", url=" + url + ", time=" + time + ", nativeStatus=" + nativeStatus
                + ", nativeCurrent=" + nativeCurrent + ", nativeDuration=" + nativeDuration
                + ", nativeBuffer=" + nativeBuffer + ", nativeIsNeedPlaying=" + nativeIsNeedPlaying + "}";
    }
}
