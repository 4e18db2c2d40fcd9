/*
 * Completion action that logs, at debug level, the DiskLogger's collected file count and summed
 * byte size; it changes nothing.
 */
package app.logging2;

import android.util.Log;

import io.reactivex.functions.Action;

/**
 * Reports the pass.
 */
public class LoggerFileCompleteAction implements Action {
    public final DiskLogger logger;

    public LoggerFileCompleteAction(DiskLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        Log.d("DiskLogger", "logger: " + logger.cachedFiles.size() + " files, " + logger.logSize + " bytes");
    }
}
