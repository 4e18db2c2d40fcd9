/* Stand-in for the Qiniu (KODO) Android SDK, not served: the options of one upload. */
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;
    final NetReadyHandler netReadyHandler;

    /**
     * Ignores params and checkCrc, which Qiniu's own UploadOptions stores.
     */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc, UpProgressHandler progressHandler,
                         UpCancellationSignal cancellationSignal, NetReadyHandler netReadyHandler) {
        this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
        this.netReadyHandler = netReadyHandler;
    }
}
