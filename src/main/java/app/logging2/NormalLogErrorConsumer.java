package app.logging2;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed pass leaves the files as they are.
 */
public class NormalLogErrorConsumer implements Consumer<Throwable> {
    public final DiskLogger logger;

    public NormalLogErrorConsumer(DiskLogger logger) {
        this.logger = logger;
    }

    @Override
    public void accept(Throwable throwable) {
        Log.w("DiskLogger", "pruning normalLogCat failed", throwable);
    }
}
