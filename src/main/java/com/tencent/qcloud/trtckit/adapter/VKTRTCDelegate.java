/*
 * Relays TRTC SDK room, user, media, network and device events to native code, each through a
 * static native onJNI method. Before forwarding, most handlers replace a null or empty string with
 * "unknown", while user enter and exit events with no user id are dropped. It also updates the
 * VKTCCloudKit it was built with, marking the room as joined or left and starting the remote view
 * when a user enters. Static listeners for background music, SDK logs and local and remote
 * rendering are shared by all instances and returned by getters for registration with the SDK. The
 * isMicTesting flag switches volume callbacks to report one microphone level.
 */
package com.tencent.qcloud.trtckit.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class VKTRTCDelegate extends TRTCCloudListener {

    /**
     * May be null; each use checks it first and skips the kit update, but the native call still
     * happens.
     */
    public VKTCCloudKit  cloudKit;
    /**
     * Turned on through setMicTesting and turned off on every onEnterRoom, whatever the result.
     */
    public boolean       isMicTesting;

    public VKTRTCDelegate(VKTCCloudKit cloudKit) {
        this.cloudKit = cloudKit;
    }

    /**
     * The two longs go to onJNIBGMProgress as progressMS and durationMS; onBGMStart's int argument
     * is dropped because the native start method takes none.
     */
    public static TRTCCloud.BGMNotify BGMNotify = new TRTCCloud.BGMNotify() {
        @Override
        public void onBGMComplete(int i) {
            onJNIBGMComplete(i);
        }

        @Override
        public void onBGMProgress(long l, long l1) {
            onJNIBGMProgress(l, l1);
        }

        @Override
        public void onBGMStart(int i) {
            onJNIBGMStart();
        }
    };

    public static TRTCCloud.BGMNotify getBGMNotify() {
        return BGMNotify;
    }

    /**
     * Only module and message are replaced when empty; the level is passed on unchanged.
     */
    public static TRTCCloudListener.TRTCLogListener logDelegate = new TRTCLogListener() {
        @Override
        public void onLog(String module, int level, String message) {
            if (TextUtils.isEmpty(module)) {
                module = "unknown";
            }
            if (TextUtils.isEmpty(message)) {
                message = "unknown";
            }
            onJNILog(module, level, message);
        }
    };

    public static TRTCCloudListener.TRTCLogListener getLogDelegate() {
        return logDelegate;
    }

    /**
     * The user id is dropped; native code receives only the stream type and frame for local
     * rendering.
     */
    public static TRTCCloudListener.TRTCVideoRenderListener localRenderDelegate = new TRTCCloudListener.TRTCVideoRenderListener() {
        @Override
        public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
            onJNILocalRenderVideoFrame(streamType, trtcVideoFrame);
        }
    };

    public static TRTCCloudListener.TRTCVideoRenderListener getLocalRenderDelegate() {
        return localRenderDelegate;
    }

    public static TRTCVideoRenderListener remoteRenderDelegate = new TRTCVideoRenderListener() {
        @Override
        public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
            if (TextUtils.isEmpty(userId)) {
                userId = "unknown";
            }
            // Logged at error level for every remote frame, so this runs once per rendered frame.
            Log.e("DeviceTest", "onRemoteRenderVideoFrame SDK java callback userid : " + userId + ", type : " + streamType);
            onJNIRemoteRenderVideoFrame(userId, streamType, trtcVideoFrame);
        }
    };

    public static TRTCVideoRenderListener getRemoteRenderDelegate() {
        return remoteRenderDelegate;
    }

    /**
     * extraInfo is not passed on; native code gets only the code and the message.
     */
    @Override
    public void onError(int errorCode, String errMsg, Bundle extraInfo) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "unknown";
        }
        onJNIError(errorCode, errMsg);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        if (TextUtils.isEmpty(warningMsg)) {
            warningMsg = "unknown";
        }
        //防止未处理Java层空指针崩溃
        onJNIWarning(warningCode, warningMsg);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        // Cleared before the result is checked, so a failed entry also ends a mic test.
        setMicTesting(false);
        // A negative elapsed value is treated as an error code and goes through onError with the
        // text "onEnterRoom err". In that case onJNIEnterRoom and setJoinedRoom are not called.
        if (elapsed < 0) {
            onError((int) elapsed, "onEnterRoom err", null);
        } else {
            if (this.cloudKit != null) {
                this.cloudKit.setJoinedRoom(true);
            }
            onJNIEnterRoom(elapsed);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        // Unlike onEnterRoom, native exit is reported in both branches; reason -1 gives
        // onJNIError(-1, "onExitRoom err") then onJNIExitRoom(-1), leaving the joined flag
        // unchanged.
        if (reason < 0) {
            onError(reason, "onExitRoom err", null);
        } else {
            if (this.cloudKit != null) {
                this.cloudKit.setJoinedRoom(false);
            }
        }
        onJNIExitRoom(reason);
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        onJNIFirstAudioFrame(userId);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        onJNIFirstVideoFrame(userId, streamType, width, height);
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        onJNIRecvCustomCmdMsg(userId, cmdID, seq, message);
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        // Missed commands go to the native error method with errCode and the missed count in place
        // of seq and data.
        onJNIRecvCustomCmdMsgError(userId, cmdID, errCode, missed);
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        // The user id is forwarded as received, without the "unknown" substitution used by the
        // other handlers.
        onJNIRecvSEIMsg(userId, data);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        onJNIUserAudioAvailable(userId, available);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        onJNIUserVideoAvailable(userId, available);
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        //防止未处理Java层空指针崩溃
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        onJNIUserSubStreamAvailable(userId, available);
    }

    @Override
    public void onUserEnter(String userId) {
        // With an id, the remote view is started before native code hears of the user; an empty id
        // drops the event entirely.
        if (!TextUtils.isEmpty(userId)) {
            if (this.cloudKit != null) {
                this.cloudKit.startRemoteView(userId);
            }
            onJNIUserEnter(userId);
        }
    }

    @Override
    public void onUserExit(String userId, int reason) {
        // No kit call is made on exit; only native code is told, and only for a non-empty id.
        if (!TextUtils.isEmpty(userId)) {
            onJNIUserExit(userId, reason);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // During a mic test only the first entry with no user id is reported, through
        // onJNITestMicVolume; other users and totalVolume are dropped, and nothing is sent if no
        // such entry exists.
        if(isMicTesting) {
            for(int i = 0; i < userVolumes.size(); i ++) {
                TRTCCloudDef.TRTCVolumeInfo info = userVolumes.get(i);
                if(info.userId == null || info.userId.length() == 0) {
                    onJNITestMicVolume(info.volume);
                    break;
                }
            }
        } else {
            onJNIUserVoiceVolume(userVolumes, totalVolume);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        onJNINetworkQuality(localQuality, remoteQuality);
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
        onJNIStatistics(statistics);
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        onJNIAudioRouteChanged(newRoute, oldRoute);
    }

    /**
     * Setting this true changes how onUserVoiceVolume reports until the next onEnterRoom clears
     * it.
     */
    public void setMicTesting(boolean testing) {
        isMicTesting = testing;
    }

    @Override
    public void onCameraDidReady() {
        onJNICameraDidReady();
    }

    @Override
    public void onMicDidReady() {
        onJNIMicDidReady();
    }

    @Override
    public void onConnectionLost() {
        onJNIConnectionLost();
    }

    @Override
    public void onTryToReconnect() {
        onJNITryToReconnect();
    }

    @Override
    public void onConnectionRecovery() {
        onJNIConnectionRecovery();
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
        onJNISpeedTest(currentResult, finishedCount, totalCount);
    }

    /**
     * All native callbacks are static, so native code receives no reference to the delegate
     * instance or its kit.
     */
    public static native void onJNIError(int errorCode, String errMsg);
    public static native void onJNIWarning(int warningCode, String warningMsg);
    public static native void onJNIEnterRoom(long elapsed);
    public static native void onJNIExitRoom(int reason);
    public static native void onJNIFirstAudioFrame(String userId);
    public static native void onJNIFirstVideoFrame(String userId, int streamType, int width, int height);
    public static native void onJNIRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);
    public static native void onJNIRecvCustomCmdMsgError(String userId, int cmdID, int errCode, int missed);
    public static native void onJNIRecvSEIMsg(String userId, byte[] data);
    public static native void onJNIUserAudioAvailable(String userId, boolean available);
    public static native void onJNIUserVideoAvailable(String userId, boolean available);
    public static native void onJNIUserSubStreamAvailable(String userId, boolean available);
    public static native void onJNIUserEnter(String userId);
    public static native void onJNIUserExit(String userId, int reason);
    public static native void onJNIUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
    public static native void onJNITestMicVolume(int volume);
    public static native void onJNINetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);
    public static native void onJNIStatistics(TRTCStatistics statistics);
    public static native void onJNILocalRenderVideoFrame(int streamType, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame);
    public static native void onJNIRemoteRenderVideoFrame(String userID, int streamType, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame);
    public static native void onJNILog(String module, int level, String message);
    public static native void onJNIAudioRouteChanged(int newRoute, int oldRoute);
    public static native void onJNICameraDidReady();
    public static native void onJNIMicDidReady();
    public static native void onJNIConnectionLost();
    public static native void onJNITryToReconnect();
    public static native void onJNIConnectionRecovery();
    public static native void onJNISpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount);
    public static native void onJNIBGMStart();
    public static native void onJNIBGMProgress(long progressMS, long durationMS);
    public static native void onJNIBGMComplete(int error);
}
