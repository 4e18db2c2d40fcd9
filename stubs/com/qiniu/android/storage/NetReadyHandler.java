/* Stand-in for the Qiniu (KODO) Android SDK, not served: called before a retry after a network error. */
package com.qiniu.android.storage;

public interface NetReadyHandler {
    void waitReady();
}
