/*
 * Completion action that logs DiskLogger's summed normalSize at debug level; it only reads the
 * total.
 */
package app.logging2;

import android.util.Log;

import io.reactivex.functions.Action;

/**
 * Reports the pass.
 */
public class NormalLogCompleteAction implements Action {
    public final DiskLogger logger;

    public NormalLogCompleteAction(DiskLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        Log.d("DiskLogger", "normalLogCat: " + logger.normalSize + " bytes");
    }
}
