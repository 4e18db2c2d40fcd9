package app.logging2;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed pass leaves the files as they are.
 */
public class LoggerFileErrorConsumer implements Consumer<Throwable> {
    public final DiskLogger logger;

    public LoggerFileErrorConsumer(DiskLogger logger) {
        this.logger = logger;
    }

    @Override
    public void accept(Throwable throwable) {
        Log.w("DiskLogger", "pruning logger failed", throwable);
    }
}
