/*
 * Per-file consumer that adds each regular file's length to DiskLogger's normalSize. Directories
 * and other entries add nothing, and this consumer never subtracts.
 */
package app.logging2;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Adds up the files of "logger/normalLogCat".
 */
public class NormalLogNextConsumer implements Consumer<File> {
    public final DiskLogger logger;

    public NormalLogNextConsumer(DiskLogger logger) {
        this.logger = logger;
    }

    @Override
    public void accept(File file) {
        if (file.isFile()) {
            logger.normalSize += file.length();
        }
    }
}
