/*
 * Gson model of a recorded class description: course URL, classroom, per-role media tracks with
 * URL lists, time spans and sizes, a timeline of microphone status, and chat messages. Fields have
 * no serialized-name annotations, so each field name must equal its JSON key.
 */
package com.cyvonex.playbacksdk.model;

import com.cyvonex.playbacksdk.proguard.IKeep;

import com.google.gson.GsonBuilder;

import java.util.List;

public class MediaInfo implements IKeep {

    public String courseUrl;
    public String classroom;
    public List<MediaBean> media;
    public List<MicInfoBean> micInfo;
    public List<ChatsBean> chats;

    public static MediaInfo parse(String json) {
        // A new Gson instance is built on every call, and the whole tree, including the nested
        // bean lists, is filled by reflection on the public fields.
        return new GsonBuilder().create().fromJson(json, MediaInfo.class);
    }

    public static class MediaBean implements IKeep {
        public String uid;
        public String role ;
        public List<String> url;
        public long startTime;
        public long endTime;
        public int width;
        public int height;
    }

    public static class MicInfoBean implements IKeep {
        public String uid;
        public long timestamp;
        public String micStatus;
        public String username;
        public String role;
    }

    public static class ChatsBean implements IKeep {
        public String uid;
        public long timestamp;
        public String message;
        public String username;
        public String role;
        public String imageurl;
    }
}
