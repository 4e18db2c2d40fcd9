package app.logging2;

import io.reactivex.functions.Action;

import java.io.File;

/**
 * Once all are counted, the oldest files of "logger/normalLogCat" go while it is too large.
 */
public class NormalLogDoOnCompleteAction implements Action {
    public final DiskLogger logger;
    public final File[] files;

    public NormalLogDoOnCompleteAction(DiskLogger logger, File[] files) {
        this.logger = logger;
        this.files = files;
    }

    @Override
    public void run() {
        logger.trimFiles(files, logger.normalSize);
    }
}
