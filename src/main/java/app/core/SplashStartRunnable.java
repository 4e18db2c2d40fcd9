/*
 * Runnable that, when run, moves the splash activity on to its next page through
 * SplashActivity.navigateNextFor.
 */
package app.core;

import com.cyvonex.dinotv.SplashActivity;

public class SplashStartRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.navigateNextFor(this.activity);
    }
}
