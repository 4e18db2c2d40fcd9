/* Stand-in for the Qiniu (KODO) Android SDK, not served: the share of a file sent so far (0 to 1). */
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
