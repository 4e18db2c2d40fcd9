package com.cyvonex.appengine.vklog.bean;

import com.google.gson.Gson;

/**
 * One log entry. Every field is optional; Gson turns the set ones into the JSON sent to each output
 * (unset fields are left out). {@code page_type} is the Sensors event name, {@code event_id} its id.
 */
public class VKAEBean {
    // the event
    public String page_type;
    public String event_id;
    public String event;
    public String action;
    public String type;
    public String status;
    public String result;
    public String code;
    public String message;
    public String content;
    public String content_title;
    public String data;
    public String medias;
    public String gid;
    public String url;
    public String title;
    public String referrer;
    public String duration;
    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public String str5;
    // common fields (registered once as super properties)
    public String uid;
    public String app_device_id;
    public String app_name;
    public String product;
    public String business;
    public String channel_id;
    public String platform;
    public String app_build_version;

    public String getJsonStr() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return getJsonStr();
    }
}
