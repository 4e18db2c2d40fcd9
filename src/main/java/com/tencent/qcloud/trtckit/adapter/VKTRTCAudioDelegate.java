/*
 * Passes each audio frame callback from the TRTC SDK straight to a matching static native method,
 * covering locally captured frames, the mixed playback frame and per-user playback frames. No Java
 * copy or check is made, so native code gets the SDK's frame objects on the thread that delivered
 * them.
 */
package com.tencent.qcloud.trtckit.adapter;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

@SuppressWarnings("unused")
public class VKTRTCAudioDelegate implements TRTCCloudListener.TRTCAudioFrameListener {
    @Override
    public void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        onJNICapturedAudioFrame(trtcAudioFrame);
    }

    @Override
    public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        onJNIMixedPlayAudioFrame(trtcAudioFrame);
    }

    @Override
    public void onPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String s) {
        // The user id string is passed unchanged, with no "unknown" substitution for empty values.
        onJNIPlayAudioFrame(trtcAudioFrame, s);
    }

    public static native void onJNICapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame);
    public static native void onJNIMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame);
    public static native void onJNIPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String s);
}
