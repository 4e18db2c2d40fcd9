/*
 * Holds one media-service request: an action, a uid, an identifier, a single url or a list of
 * urls, a local path, a time, a play mode and a playback rate. Fields are public and are also
 * exposed through plain getters and setters, so either form can read or write them. @Keep keeps
 * the class and its members through code shrinking.
 */
package com.cyvonex.appengine.mediaservice;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AEMediaBean {

    public String action;
    public String uid;
    public String url;
    public String path;
    public long time;
    /**
     * Set to 0 explicitly, which matches Java's default for a long field.
     */
    public long playMode = 0;
    public float rate;
    public List<String> urls;
    public String identifier;

    public String getAction() {
        return action;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public long getPlayMode() {
        return playMode;
    }

    public float getRate() {
        return rate;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPlayMode(long playMode) {
        this.playMode = playMode;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Leaves strings and the list null and the numbers zero.
     */
    public AEMediaBean() {
    }

    /**
     * rate 播放的倍速
     *
     * @param action
     * @param uid
     * @param url
     * @param path
     * @param time
     * @param rate
     */
    public AEMediaBean(String action, String uid, String url, String path,
                       long time, long playMode, float rate, List<String> urls, String identifier) {
        // Every argument is stored as given. The urls list is kept by reference, so later changes
        // by the caller show up here.
        this.action = action;
        this.uid = uid;
        this.url = url;
        this.path = path;
        this.time = time;
        this.playMode = playMode;
        this.rate = rate;
        this.urls = urls;
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, and a null field prints as null.
        return "AEMediaBean{" +
                "action='" + action + '\'' +
                ", uid='" + uid + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                ", playMode=" + playMode +
                ", rate=" + rate +
                ", urls=" + urls +
                ", identifier='" + identifier + '\'' +
                '}';
    }
}
