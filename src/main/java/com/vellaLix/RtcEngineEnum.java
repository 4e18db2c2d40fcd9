package com.vellaLix;

/**
 * The RTC engine's version and option types; the native engine takes each option by its ordinal.
 */
public class RtcEngineEnum {
    public static final String VERSION = RtcEngineImpl.Version;

    public enum SRV_LINE_TYPE { SRV_LINE_MAIN, SRV_LINE_BACKUP }

    public enum CHANNEL_PROFILE_TYPE { CHANNEL_PROFILE_COMMUNICATION, CHANNEL_PROFILE_LIVE_BROADCASTING }

    public enum CLIENT_ROLE_TYPE { CLIENT_ROLE_BROADCASTER, CLIENT_ROLE_AUDIENCE }

    public enum REMOTE_VIDEO_STREAM_TYPE { REMOTE_VIDEO_STREAM_HIGH, REMOTE_VIDEO_STREAM_LOW }

    public enum VK_ROOM_TYPE { VK_ROOM_ONE_TO_ONE, VK_ROOM_GROUP }

    public enum VK_STAGE_TYPE { VK_STAGE_OFF, VK_STAGE_ON }
}
