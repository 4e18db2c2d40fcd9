package app.logging2;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Adds up the files of the "logger" folder, newest first.
 */
public class LoggerFileNextConsumer implements Consumer<File> {
    public final DiskLogger logger;

    public LoggerFileNextConsumer(DiskLogger logger) {
        this.logger = logger;
    }

    @Override
    public void accept(File file) {
        if (file.isFile()) {
            logger.cachedFiles.add(file);
            logger.logSize += file.length();
        }
    }
}
