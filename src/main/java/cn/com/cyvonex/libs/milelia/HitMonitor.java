package cn.com.cyvonex.libs.milelia;

/**
 * Told of each intercepted request: served from a local file (hit) or left to the network (miss).
 */
public interface HitMonitor {
    void onHit(String requestUrl, String localFilePath);

    void onMiss(String requestUrl);
}
