/* Stand-in for the TRTC SDK (com.tencent.trtc: a native real-time audio and video engine). */
package com.tencent.trtc;

public class TRTCStatistics {
    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
}
