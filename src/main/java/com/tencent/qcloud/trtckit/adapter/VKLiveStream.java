/*
 * Chooses which media of a live stream applies: both, video only or audio only.
 */
package com.tencent.qcloud.trtckit.adapter;

@SuppressWarnings("unused")
public enum VKLiveStream {
    VKLiveStreamAll,     // 音视频流
    VKLiveStreamVideo,   // 视频流
    VKLiveStreamAudio    // 音频流
}
