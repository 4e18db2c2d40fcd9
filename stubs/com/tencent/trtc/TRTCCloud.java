/* Stand-in for the TRTC SDK (com.tencent.trtc: a native real-time audio and video engine). */
package com.tencent.trtc;

public class TRTCCloud {
    public interface BGMNotify {
        void onBGMStart(int errCode);

        void onBGMProgress(long progressMS, long durationMS);

        void onBGMComplete(int err);
    }
}
