/*
 * MileLia speed monitor that discards every WebView performance report.
 */
package app.hybrid.engine

import cn.com.cyvonex.libs.milelia.SpeedMonitor
import cn.com.cyvonex.libs.milelia.apm.WebViewPerformance

internal object NoopSpeedMonitor : SpeedMonitor {
    override fun onEnd(performance: WebViewPerformance) {
    }
}
