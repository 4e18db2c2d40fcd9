/*
 * Abstract API of the RTC engine. It covers channel profile, role and join or leave; local and
 * remote audio and video muting; noise and echo processing modes; audio mixing from a file; sound
 * effects addressed by soundId; recording parameters; and camera preview and video canvases. Most
 * methods return an int. The getAECProcessMode and getNSProcessMode methods return Strings, and
 * the setup, join, leave, preview and canvas calls return nothing.
 */
package com.vellaLix;

import com.util.VideoCanvas;

/**
 * The RTC engine's API; RtcEngineImpl runs it on the native engine.
 */
public abstract class RtcEngine {

    public abstract void setChannelProfile(RtcEngineEnum.CHANNEL_PROFILE_TYPE type);
    public abstract void setClientRole(RtcEngineEnum.CLIENT_ROLE_TYPE type, String reason);
    /**
     * The uid is a String here. The same String uid selects a remote user in
     * setRemoteVideoStreamType and muteRemoteVideoStream.
     */
    public abstract void joinChannel(String accessToken, String channelName, String info, String uid);
    public abstract void leaveChannel();
    public abstract void enableAudioLocalPcm(boolean enable);
    /**
     * Two overloads exist. The one-argument form leaves out forEngine, and how it behaves without
     * it is up to the implementation.
     */
    public abstract int muteLocalAudioStream(boolean mute, boolean forEngine);
    public abstract int muteLocalAudioStream(boolean mute);
    public abstract int enableNSMode(boolean nsState, int nsLevel);
    public abstract int enableAECMode(boolean aecState, int aecLevel);
    public abstract int pauseAudio();
    public abstract int resumeAudio();
    /**
     * Chooses the high or low remote video stream for the one user given by uid.
     */
    public abstract int setRemoteVideoStreamType(String uid, RtcEngineEnum.REMOTE_VIDEO_STREAM_TYPE type);
    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);
    public abstract int stopAudioMixing();
    public abstract int pauseAudioMixing();
    public abstract int resumeAudioMixing();
    public abstract int muteAllRemoteAudioStreams(boolean mute);
    public abstract int adjustAudioMixingVolume(int volume);
    public abstract int getAudioMixingDuration();
    public abstract int setRecordParams(long format, long sampleRate, String pcmPath, String vfsPath);
    public abstract String getAECProcessMode();
    public abstract String getNSProcessMode();
    public abstract int setAndroidMicMode(int micMode);
    /**
     * Effects are addressed by the caller's soundId, and the same id goes to the volume, pause,
     * resume, stop, preload and unload calls. Pitch, pan and gain are doubles.
     */
    public abstract int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);
    public abstract int setVolumeOfEffect(int soundId, double volume);
    public abstract int pauseEffect(int soundId);
    public abstract int stopEffect(int soundId);
    public abstract int resumeEffect(int soundId);
    public abstract int stopAllEffects();
    /**
     * preloadEffect and unloadEffect take the same soundId that playEffect later uses for the
     * loaded file.
     */
    public abstract int preloadEffect(int soundId, String filePath);
    public abstract int unloadEffect(int soundId);
    public abstract int pauseAllEffects();
    public abstract int resumeAllEffects();
    public abstract int setEffectsVolume(double volume);
    /**
     * Returns the effects volume as an int, while setEffectsVolume takes a double.
     */
    public abstract int getEffectsVolume();
    public abstract int muteRemoteVideoStream(String uid, boolean mute);
    public abstract int muteLocalVideoStream(boolean mute);
    public abstract int enableLocalVideo(boolean enabled);
    public abstract void setRoomType(RtcEngineEnum.VK_ROOM_TYPE roomType);
    public abstract void setStageType(RtcEngineEnum.VK_STAGE_TYPE stageType);
    public abstract int setMicVolume(int micVolume);
    public abstract int enableVideo();
    public abstract int disableVideo();
    /**
     * startPreview takes an int type, while stopPreview takes no arguments.
     */
    public abstract void startPreview(int type);
    public abstract void stopPreview();
    /**
     * The profile is passed as a plain int together with the swap flag, and each number's meaning
     * belongs to the implementation.
     */
    public abstract void setVideoProfile(int profile, boolean swapWidthAndHeight);
    public abstract int switchCamera();
    public abstract void setupLocalVideo(VideoCanvas local);
    /**
     * Takes two remote canvases in a single call.
     */
    public abstract void setupRemoteVideo(VideoCanvas remote, VideoCanvas remote2);
}
