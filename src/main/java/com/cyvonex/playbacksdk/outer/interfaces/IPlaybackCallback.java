package com.cyvonex.playbacksdk.outer.interfaces;

import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.proguard.IKeep;

import media.error.ErrorInfo;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Every callback the SDK raises during playback. The event codes passed to onEventInfo are the
 * constants below.
 */
public interface IPlaybackCallback extends IKeep {

    /**
     * Codes 100 to 107 are the values callers switch on, so existing numbers must not change.
     * BUFFER and ROOM each have a start code and an _END code.
     */
    int CODE_LOAD_BUFFER = 100;
    int CODE_LOAD_BUFFER_END = 101;
    int CODE_LOAD_ROOM = 102;
    int CODE_LOAD_ROOM_END = 103;
    int CODE_LOAD_ROOM_LINE_SWITCH = 104;
    int CODE_PLAY_ERROR = 105;
    int CODE_PLAY_COMPLETE = 106;
    int CODE_COURSE_SHOWN = 107;

    /**
     * 播放过程中的错误回调
     * @param errorInfo
     */
    void onError(ErrorInfo errorInfo);

    /**
     * 播放过程中的事件回调。具体事件参照本类中的静态常量
     * @param code
     */
    void onEventInfo(int code);

    /**
     * 播放过程中回调播放进度
     * @param currentPositionMills 播放时的进度位置，单位是ms
     */
    void onPlayProgress(int currentPositionMills);

    /**
     * 返回播放过程中时PPT的类型
     * @param ppttype
     */
    void onPlaybackTypeChange(String ppttype);

    /**
     * PPT视频等待
     */
    void onPPTVideoWait();

    /**
     * PPT视频开始播放
     */
    void onPPTVideoPlay();

    /**
     * 返回ppt的位置信息
     * @param info
     */
    void onVideoLocationChange(String info);

    /**
     * 接收聊天信息的回调
     * @param chats
     */
    void onChatsCallback(List<MediaInfo.ChatsBean> chats);

    /**
     * 接收麦克风信息的回调
     * @param micInfoList
     */
    void onMicInfoCallback(List<MediaInfo.MicInfoBean> micInfoList);

    /**
     * 当视频播放失败时通知调用方
     * @param iMediaPlayer 播放器的实例
     * @param role 该播放器的role
     * @param what 错误码
     * @param exta 补充错误信息
     */
    void onVideoError(IMediaPlayer iMediaPlayer, String role, int what, int exta);

    /**
     * 当视频播放准备就绪时回调
     * @param iMediaPlayer 播放器的实例
     * @param role 该播放器的role
     */
    void onVideoPrepare(IMediaPlayer iMediaPlayer, String role);
}
