/*
 * When run, calls showRetryDialog, then removes any pending post of hideLoadingTask from the
 * controller's handler, so that task does not fire afterwards.
 */
package app.playback.ui;

public class RemoveCallbacksRunnable implements Runnable {
    public final PlaybackViewController owner;

    public RemoveCallbacksRunnable(PlaybackViewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showRetryDialog();
        owner.handler.removeCallbacks(owner.hideLoadingTask);
    }
}
