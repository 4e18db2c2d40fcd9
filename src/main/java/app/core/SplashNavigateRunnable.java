/*
 * Runnable that, when run, starts permission setup for the splash activity through
 * SplashActivity.initPermissionsFor.
 */
package app.core;

import com.cyvonex.dinotv.SplashActivity;

public class SplashNavigateRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.initPermissionsFor(this.activity);
    }
}
