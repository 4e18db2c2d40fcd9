/*
 * Posted to loadingText by ReplayClickPost; when run it calls resumeIfReady on that listener's
 * controller.
 */
package app.playback.ui;

public class CancelDelayedRunnable implements Runnable {
    public final ReplayClickPost source;

    public CancelDelayedRunnable(ReplayClickPost source) {
        this.source = source;
    }

    @Override
    public void run() {
        this.source.owner.resumeIfReady();
    }
}
