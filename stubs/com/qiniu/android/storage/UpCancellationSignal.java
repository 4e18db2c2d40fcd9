/* Stand-in for the Qiniu (KODO) Android SDK, not served: asked while a file goes up; true stops it. */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
