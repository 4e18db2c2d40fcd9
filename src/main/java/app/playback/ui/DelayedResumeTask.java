/*
 * Runs on the UI thread after a retry-dialog click. It re-enables the shared PlaybackState flag.
 * If the player is already prepared it resumes; otherwise it starts playback again from the
 * controller's lesson, class and room ids.
 */
package app.playback.ui;

import app.playback.state.PlaybackState;

public class DelayedResumeTask implements Runnable {
    public final RetryDialogClickListener clickListener;

    public DelayedResumeTask(RetryDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        PlaybackState.getInstance().setEnabled(true);

        if(clickListener.owner.prepared) {
            clickListener.owner.resumeIfReady();
        } else {
            clickListener.owner.startPlayback(clickListener.owner.lessonId, clickListener.owner.classId, clickListener.owner.roomId);
        }
    }
}
