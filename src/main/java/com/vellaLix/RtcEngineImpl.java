/*
 * Java front end for a native real-time audio/video engine, whose library is loaded when the class
 * initializes. The constructor gets a native handle that almost every method passes, with enum
 * arguments turned into ordinals, to a static native call. Video is the only part with Java-side
 * state: enableVideo sets the flag that startPreview checks, and startCapture turns mProfile into
 * a camera configuration. That capture path sends each YUV frame to nativePutYuvData while drawing
 * it into the local renderer. Call order matters: setVideoProfile and setupLocalVideo take effect
 * only at the next startPreview, and Destory releases renderers, the Egl, the background task and
 * the native engine.
 */
package com.vellaLix;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.util.BackgroundTask;
import com.util.Resolution;
import com.util.VideoCanvas;
import com.videocore.Egl;
import com.videocore.LocalVideoSink;
import com.videocore.RemoteVideoSink;
import com.videocore.VideoCapturers;
import com.videocore.VideoConfig;
import com.videocore.VideoSource;

import org.vkrtc.CameraVideoCapturer;
import org.vkrtc.SurfaceViewRenderer;
import org.vkrtc.VideoCapturer;

public class RtcEngineImpl extends RtcEngine {
    public static final String Version = "V1.0";
    static {
        System.loadLibrary("VipkRtcEngine");
    }
    public static final String TAG = "RtcEngineImpl";
    /**
     * Static, so every instance sees the context of the most recently constructed engine;
     * startCapture hands it to VideoSource.
     */
    public static Context mContext;

//  引擎注册
    public RtcEngineImpl(String appId, Context context, RtcEngineEnum.SRV_LINE_TYPE srvLineType, int mediaSvrPos) {
        Log.e(TAG, "" + RtcEngineEnum.VERSION);
        // The handle returned here is the only link to native state, and every later native call
        // passes it back.
        mNativeHandle = nativeInit(appId, context, srvLineType.ordinal(), mediaSvrPos);
        mContext = context;
        mEglBase = new Egl();
        // The background task starts at construction and is stopped only by Destory.
        mBackgroundTask = new BackgroundTask(mContext);
        mBackgroundTask.startBackgroundTask();
    }

    /**
     * setupLocalVideo and setupRemoteVideo cast VideoCanvas.view to SurfaceViewRenderer, so
     * canvases must hold a view of this type.
     */
    public static SurfaceView createRendererViewImpl(Context context){
        return new SurfaceViewRenderer(context);
    }



    @Override
    public void setChannelProfile(RtcEngineEnum.CHANNEL_PROFILE_TYPE type) {
        mChannelProfile = type;
        // The enum goes to native code as its ordinal, so reordering the enum constants changes
        // the value the native side receives; the same holds for every ordinal() call below.
        nativeSetChannelProfile(type.ordinal(), mNativeHandle);
    }

    @Override
    public void setClientRole(RtcEngineEnum.CLIENT_ROLE_TYPE type, String reason) {
        nativeSetClientRole(type.ordinal(), reason, mNativeHandle);
    }

    @Override
    public void joinChannel(String accessToken, String channelName, String info, String uid) {
        nativeJoinChannel(accessToken, channelName, info, uid, mNativeHandle);
    }

    @Override
    public void leaveChannel() {
        nativeLeaveChannel(mNativeHandle);
    }

    @Override
    public void enableAudioLocalPcm(boolean enable) {
        nativeEnableAudioLocalPcm(enable, mNativeHandle);
    }

    @Override
    public int muteLocalAudioStream(boolean mute, boolean forEngine) {
        return  nativeMuteLocalAudioStream(mute, forEngine, mNativeHandle);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        return nativeMuteLocalAudioStream(mute, true, mNativeHandle);
    }

    @Override
    public int enableNSMode(boolean nsState, int nsLevel) {
        return nativeEnableNSMode(nsState, nsLevel, mNativeHandle);
    }

    @Override
    public int enableAECMode(boolean aecState, int aecLevel) {
        return nativeEnableAECMode(aecState, aecLevel, mNativeHandle);
    }

    public int enableAudio() {
        return nativeEnableAudio(mNativeHandle);
    }

    public int disableAudio() {
        return nativeDisableAudio(mNativeHandle);
    }

    @Override
    public int pauseAudio() {
        return nativePauseAudio(mNativeHandle);
    }

    @Override
    public int resumeAudio() {
        return nativeResumeAudio(mNativeHandle);
    }

    @Override
    public int setRemoteVideoStreamType(String uid, RtcEngineEnum.REMOTE_VIDEO_STREAM_TYPE type) {
        // The string uid is parsed to an int: "42" becomes 42, while "abc" or null prints a stack
        // trace and leaves userId at 0, which is still passed to native code.
        int userId = 0;
        try {
            userId = Integer.valueOf(uid);
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
        return nativeSetRemoteVideoStreamType(userId, type.ordinal(), mNativeHandle);
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return nativeStartAudioMixing(filePath, loopback, replace, cycle, mNativeHandle);
    }

    @Override
    public int stopAudioMixing() {
        return nativeStopAudioMixing(mNativeHandle);
    }

    @Override
    public int pauseAudioMixing() {
        return nativePauseAudioMixing(mNativeHandle);
    }

    @Override
    public int resumeAudioMixing() {
        return nativeResumeAudioMixing(mNativeHandle);
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        return nativeMuteAllRemoteAudioStreams(mute, mNativeHandle);
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        return nativeAdjustAudioMixingVolume(volume, mNativeHandle);
    }

    @Override
    public int getAudioMixingDuration() {
        return nativeGetAudioMixingDuration(mNativeHandle);
    }

    @Override
    public int setRecordParams(long format, long sampleRate, String pcmPath, String vfsPath) {
        return nativeSetRecordParams(format, sampleRate, pcmPath, vfsPath, mNativeHandle);
    }

    @Override
    public String getAECProcessMode() {
        return nativeGetAECProcessMode(mNativeHandle);
    }

    @Override
    public String getNSProcessMode() {
        return nativeGetNSProcessMode(mNativeHandle);
    }

    @Override
    public int setAndroidMicMode(int micMode) {
        return nativeSetAndroidMicMode(micMode, mNativeHandle);
    }

    @Override
    public int playEffect(int soundId, String filePath, int loopCount, double pitch,
                          double pan, double gain, boolean publish) {
        return nativePlayEffect(soundId, filePath, loopCount, pitch, pan, gain, publish, mNativeHandle);
    }

    @Override
    public int setVolumeOfEffect(int soundId, double volume) {
        return nativeSetVolumeOfEffect(soundId, volume, mNativeHandle);
    }

    @Override
    public int pauseEffect(int soundId) {
        return nativePauseEffect(soundId, mNativeHandle);
    }

    @Override
    public int stopEffect(int soundId) {
        return nativeStopEffect(soundId, mNativeHandle);
    }

    @Override
    public int resumeEffect(int soundId) {
        return nativeResumeEffect(soundId, mNativeHandle);
    }

    @Override
    public int stopAllEffects() {
        return nativeStopAllEffects(mNativeHandle);
    }

    @Override
    public int preloadEffect(int soundId, String filePath) {
        return nativePreloadEffect(soundId, filePath, mNativeHandle);
    }

    @Override
    public int unloadEffect(int soundId) {
        return nativeUnloadEffect(soundId, mNativeHandle);
    }

    @Override
    public int pauseAllEffects() {
        return nativePauseAllEffects(mNativeHandle);
    }

    @Override
    public int resumeAllEffects() {
        return nativeResumeAllEffects(mNativeHandle);
    }

    @Override
    public int setEffectsVolume(double volume) {
        return nativeSetEffectsVolume(volume, mNativeHandle);
    }

    @Override
    public int getEffectsVolume() {
        return nativeGetEffectsVolume(mNativeHandle);
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean mute) {
        return nativeMuteRemoteVideoStream(uid, mute, mNativeHandle);
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        return nativeMuteLocalVideoStream(mute, mNativeHandle);
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return nativeEnableLocalVideo(enabled, mNativeHandle);
    }

    @Override
    public void setRoomType(RtcEngineEnum.VK_ROOM_TYPE roomType) {
        nativeSetRoomType(roomType.ordinal(), mNativeHandle);
    }

    @Override
    public void setStageType(RtcEngineEnum.VK_STAGE_TYPE stageType) {
        nativeSetStageType(stageType.ordinal(), mNativeHandle);
    }

    public int getMicVolume() {
        return nativeGetMicVolume(mNativeHandle);
    }

    @Override
    public int setMicVolume(int micVolume) {
        return nativeSetMicVolume(micVolume, mNativeHandle);
    }

    @Override
    public int enableVideo() {
        // The flag makes enabling idempotent: a second call returns 0 without reaching native
        // code. The flag is set before the native call, so the native return value does not affect
        // it.
        if (mEnableVideo) {
            return 0;
        } else {
            mEnableVideo = true;
            return nativeEnableVideo(mNativeHandle);
        }
    }

    @Override
    public int disableVideo() {
        // Mirrors enableVideo: when video is already disabled, 0 is returned without a native
        // call.
        if (mEnableVideo == false) {
            return 0;
        }
        mEnableVideo = false;
        return nativeDisableVideo(mNativeHandle);
    }

    @Override
    public void startPreview(int type) {
        if (mEnableVideo) {
            startCapture();
        }
    }

    @Override
    public void stopPreview() {
        // Stops capture regardless of mEnableVideo.
        stopCapture();
    }


    @Override
    public void setVideoProfile(int profile, boolean swapWidthAndHeight) {
        // startCapture reads mProfile, so a new profile reaches the camera only at the next
        // startPreview, not on a capture already running.
        mProfile = profile;
        nativeSetVideoProfile(profile, swapWidthAndHeight, mNativeHandle);
    }

    @Override
    public int switchCamera() {
        // Needs a running capture, because mVideoSource is null before startPreview and after
        // stopPreview. The result is always 0.
        mVideoSource.switchCamera();
        return 0;
    }

    /**
     * Tears down in order: capture, renderers, then the Egl they were initialized with, then the background
     * task, and the native engine last. The handle is left at its old value.
     */
    public void Destory() {
        stopCapture();
        if (mLocalVideoView != null) {
            mLocalVideoView.release();
            mLocalVideoView = null;
        }
        if (mRemoteVideoView != null) {
            mRemoteVideoView.release();
            mRemoteVideoView = null;
        }
        if(mRemoteVideoView2 != null){
            mRemoteVideoView2.release();
            mRemoteVideoView2 = null;
        }
        if (mEglBase != null) {
            mEglBase.destroy();
        }
        if (mBackgroundTask != null) {
            mBackgroundTask.stopBackgroundTask();
            mBackgroundTask = null;
        }
        nativeUnInit(mNativeHandle);
    }

    @Override
    public void setupLocalVideo(VideoCanvas local) {
        // Only stores the view; it is initialized later in startCapture, with the VideoSource's
        // Egl context rather than mEglBase.
        mLocalVideoView = (SurfaceViewRenderer)local.view;
    }

    @Override
    public void setupRemoteVideo(VideoCanvas remote, VideoCanvas remote2) {
        // Releases the previous renderers and initializes the new ones with the shared mEglBase,
        // then registers them for remote.uid on a new RemoteVideoSink. Any exception, including a
        // null remote or a view of the wrong type, is printed, and the remaining steps are skipped
        // with the fields partly updated.
        try {
            if (mRemoteVideoView != null) mRemoteVideoView.release();
            if (mRemoteVideoView2 != null) mRemoteVideoView2.release();
            mRemoteVideoView = (SurfaceViewRenderer)remote.view;
            mRemoteVideoView.init(mEglBase.getEglBaseContext(), null);
            RemoteVideoSink remoteVideoSink = new RemoteVideoSink();

            // Cleared so that a call without remote2 does not keep the second view released just
            // above.
            mRemoteVideoView2 = null;
            if (remote2 != null) {
                mRemoteVideoView2 = (SurfaceViewRenderer)remote2.view;
                mRemoteVideoView2.init(mEglBase.getEglBaseContext(), null);
            }
            if (mRemoteVideoView2 != null)
                remoteVideoSink.addObserver(remote.uid, mRemoteVideoView, mRemoteVideoView2);
            else
                remoteVideoSink.addObserver(remote.uid, mRemoteVideoView);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    private VideoCapturer createVideoCapturer() {
        // Camera events go to cameraEventsHandler, which only logs them.
        return VideoCapturers.createCamera1Capturer(false, cameraEventsHandler);
    }

    private void startCapture() {
        // Any existing source is stopped first, so calling startPreview again replaces the capture
        // instead of adding a second one.
        stopCapture();
        // Preview and output use the same size: if the profile's format is 640x480, the camera
        // both captures and outputs 640x480, with the profile's fps and kbps.
        Resolution.VideoFormat vf = Resolution.GetVideoFormatInfo(mProfile);
        VideoConfig videoConfig = VideoConfig.builder()
                .previewWidth(vf.width)
                .previewHeight(vf.height)
                .outputWidth(vf.width)
                .outputHeight(vf.height)
                .fps(vf.fps)
                .outputBitrate(vf.kbps)
                .build();

        // The handler reads mNativeHandle each time a frame arrives, so frames go to whatever
        // handle the field holds at that moment.
        LocalVideoSink.LocalVideoHandler localVideoHandler = new LocalVideoSink.LocalVideoHandler() {
            @Override
            public void putYuvData(byte[] data) {
                nativePutYuvData(data, mNativeHandle);
            }
        };
        VideoCapturer videoCapturer = createVideoCapturer();
        // The sink receives mLocalVideoView as it is now, so setupLocalVideo must run before
        // startPreview for a local view to be drawn.
        LocalVideoSink localVideoSink = new LocalVideoSink(localVideoHandler, mLocalVideoView);
        mVideoSource = new VideoSource(mContext, videoConfig, videoCapturer, localVideoSink);

        if (mLocalVideoView != null) {
            // Runs after the VideoSource is built, because the renderer needs that source's root
            // Egl context.
            mLocalVideoView.init(mVideoSource.getRootEglBase().getEglBaseContext(), null);
        }
        // Started last, after the renderer is initialized.
        mVideoSource.start();
    }


    private void stopCapture() {
        if (mVideoSource != null) {
            // The source is stopped before it is destroyed, and the field is then nulled, so a
            // second call skips this block.
            mVideoSource.stop();
            mVideoSource.destroy();
            mVideoSource = null;
        }
        if (mLocalVideoView != null) {
            // The renderer is released but the reference is kept, so the next startCapture can
            // initialize the same view again.
            mLocalVideoView.release();
        }
    }


    /**
     * camera capture event handler
     */
    public CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String s) {
            Log.e(TAG, "onCameraError:" + s);
        }

        @Override
        public void onCameraDisconnected() {
            Log.e(TAG, "onCameraDisconnected...");
        }

        @Override
        public void onCameraFreezed(String s) {
            Log.e(TAG, "onCameraFreezed:" + s);
        }

        @Override
        public void onCameraOpening(String s) {
            Log.e(TAG, "onCameraOpening:" + s);
        }

        @Override
        public void onFirstFrameAvailable() {
            Log.e(TAG, "onFirstFrameAvailable...");
        }

        @Override
        public void onCameraClosed() {
            Log.e(TAG, "onCameraClosed...");
        }
    };

    /**
     * Every native method below is static and reaches engine state only through its trailing
     * handle argument; nativeInit is the exception, since it creates the handle.
     */
    public static native int nativeEnableAudioLocalPcm(boolean enabled, long nativeHandle);
    public static native int nativeEnableNSMode(boolean nsState, int nsLevel, long nativeHandle);
    public static native int nativeEnableAECMode(boolean aecState, int aecLevel, long nativeHandle);
    /**
     * Stays 0 until the constructor sets it. Destory does not reset it.
     */
    public long mNativeHandle = 0;
    /**
     * Shared by both remote renderers and destroyed in Destory; the local renderer uses the
     * VideoSource's own Egl instead.
     */
    public final Egl mEglBase;
    /**
     * The type argument is the ordinal of SRV_LINE_TYPE.
     */
    public static native long nativeInit(String appId, Context context, int type, int mediaSvrPos);
    /**
     * Set by setChannelProfile before the native call.
     */
    public RtcEngineEnum.CHANNEL_PROFILE_TYPE mChannelProfile;
    public static native int nativeSetChannelProfile(int profile, long nativeHandle);
    public static native int nativeSetClientRole(int role, String reason, long nativeHandle);
    public static native int nativeJoinChannel(String accessToken, String channelName, String info, String uid, long nativeHandle);
    public static native int nativeLeaveChannel(long nativeHandle);
    public static native int nativeMuteLocalAudioStream(boolean mute, boolean forEngine, long nativeHandle);

    public static native int nativeEnableAudio(long nativeHandle);
    public static native int nativeDisableAudio(long nativeHandle);
    public static native int nativePauseAudio(long nativeHandle);
    public static native int nativeResumeAudio(long nativeHandle);

    public static native int nativeSetRemoteVideoStreamType(int userId, int type, long nativeHandle);

    public static native int nativeStartAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, long nativeHandle);
    public static native int nativePauseAudioMixing(long nativeHandle);
    public static native int nativeStopAudioMixing(long nativeHandle);
    public static native int nativeResumeAudioMixing(long nativeHandle);
    public static native int nativeMuteAllRemoteAudioStreams(boolean mute, long nativeHandle);

    public static native int nativeAdjustAudioMixingVolume(int volume, long nativeHandle);
    public static native int nativeGetAudioMixingDuration(long nativeHandle);

    public static native int nativeSetRecordParams(long format, long sampleRate, String pcmPath, String vfsPath, long nativeHandle);

    public static native String nativeGetAECProcessMode(long nativeHandle);
    public static native String nativeGetNSProcessMode(long nativeHandle);
    public static native int nativeSetAndroidMicMode(int micMode, long nativeHandlel);

    public static native int nativePlayEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, long nativeHandle);
    public static native int nativePauseEffect(int soundId, long nativeHandle);
    public static native int nativeStopEffect(int soundId, long nativeHandle);
    public static native int nativeStopAllEffects(long nativeHandle);
    public static native int nativeResumeEffect(int soundId, long nativeHandle);
    public static native int nativePreloadEffect(int soundId, String filePath, long nativeHandle);
    public static native int nativeUnloadEffect(int soundId, long nativeHandle);

    public static native int nativePauseAllEffects(long nativeHandle);
    public static native int nativeResumeAllEffects(long nativeHandle);
    public static native int nativeSetVolumeOfEffect(int soundId, double volume, long nativeHandle);


    public static native int nativeSetEffectsVolume(double volume, long nativeHandle);
    public static native int nativeGetEffectsVolume(long nativeHandle);

    public static native int nativeSetMicVolume(int micVolume, long nativeHandle);
    public static native int nativeGetMicVolume(long nativeHandle);

    /**
     * Called once per captured frame from the handler built in startCapture.
     */
    public static native int nativePutYuvData(byte[] pData, long nativeHandle);
    public static native int nativeMuteRemoteVideoStream(String uid, boolean mute, long nativeHandle);
    public static native int nativeMuteLocalVideoStream(boolean mute, long nativeHandle);
    public static native int nativeSetVideoProfile(int profile, boolean swapWidthAndHeight, long nativeHandle);
    public static native int nativeEnableLocalVideo(boolean enabled, long nativeHandle);
    public static native int nativeEnableVideo(long nativeHandle);
    public static native int nativeDisableVideo(long nativeHandle);

    public static native int nativeSetRoomType(int roomType, long nativeHandle);
    /**
     * Called last in Destory, after all Java-side video objects are released.
     */
    public static native int nativeUnInit(long nativeHandle);
    public static native int nativeSetStageType(int stageType, long nativeHandle);

    /**
     * False by default; only enableVideo and disableVideo change it, and startPreview reads it.
     */
    public boolean mEnableVideo;
    /**
     * The profile code passed to Resolution.GetVideoFormatInfo when capture starts; it defaults to
     * 0 until setVideoProfile is called.
     */
    public int mProfile = 0;

    /**
     * Set to null by Destory after it is stopped.
     */
    public BackgroundTask mBackgroundTask;
    /**
     * Non-null only between startCapture and stopCapture.
     */
    public VideoSource mVideoSource ;
    /**
     * Set by setupLocalVideo. It is released by stopCapture but stays referenced until Destory
     * clears it.
     */
    public SurfaceViewRenderer mLocalVideoView = null;
    /**
     * Replaced on each setupRemoteVideo call and cleared by Destory.
     */
    public SurfaceViewRenderer mRemoteVideoView = null;
    /**
     * Null unless the latest setupRemoteVideo call supplied a second canvas.
     */
    public SurfaceViewRenderer mRemoteVideoView2 = null;
}
