/*
 * Posted to loadingText by CancelClickPost; when it runs it calls refreshPlayback on that
 * listener's controller.
 */
package app.playback.ui;

public class DelayedPostRunnable implements Runnable {
    public final CancelClickPost source;

    public DelayedPostRunnable(CancelClickPost source) {
        this.source = source;
    }

    @Override
    public void run() {
        this.source.owner.refreshPlayback();
    }
}
