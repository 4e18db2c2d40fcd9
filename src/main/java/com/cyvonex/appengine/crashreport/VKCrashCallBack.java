package com.cyvonex.appengine.crashreport;

import java.util.Map;

/**
 * Receives crash details as string pairs when crash handling starts.
 */
public interface VKCrashCallBack {
    /**
     * Called when crash handling starts.
     *
     * @param crashInfo
     */
    void onCrashHandleStart(Map<String, String> crashInfo);
}
