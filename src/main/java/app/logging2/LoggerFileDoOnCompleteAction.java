package app.logging2;

import io.reactivex.functions.Action;

import java.io.File;

/**
 * Once all are counted, the oldest files of the "logger" folder go while it is too large.
 */
public class LoggerFileDoOnCompleteAction implements Action {
    public final DiskLogger logger;

    public LoggerFileDoOnCompleteAction(DiskLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        logger.trimFiles(logger.cachedFiles.toArray(new File[0]), logger.logSize);
    }
}
