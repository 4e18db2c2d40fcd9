/*
 * Runnable that finishes the given splash activity when run.
 */
package app.core;

import com.cyvonex.dinotv.SplashActivity;

public class SplashFinishRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
