package cn.com.cyvonex.libs.milelia.apm;

/**
 * The load timings of one page (milliseconds, from the page's performance.timing) and how many of
 * its requests were served locally.
 */
public class WebViewPerformance {
    public String url;
    public int hitCount;
    public int missCount;
    public double pageLoadTime;
    public double domInteractiveTime;
    public double domContentLoadTime;
    public double domCompleteTime;
    public double pageDownloadTime;
    public boolean localFlag;
    public boolean byJs;

    /**
     * True once every timing has arrived.
     */
    public boolean isValid() {
        return pageLoadTime > 0 && domInteractiveTime > 0 && domContentLoadTime > 0
                && domCompleteTime > 0 && pageDownloadTime > 0;
    }
}
