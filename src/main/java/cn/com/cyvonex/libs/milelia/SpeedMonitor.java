package cn.com.cyvonex.libs.milelia;

import cn.com.cyvonex.libs.milelia.apm.WebViewPerformance;

/**
 * Receives the load timings of each page a MileLia web view finishes.
 */
public interface SpeedMonitor {
    void onEnd(WebViewPerformance performance);
}
