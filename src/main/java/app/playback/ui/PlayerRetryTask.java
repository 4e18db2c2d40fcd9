/*
 * Runnable that restarts playback from scratch by calling startPlayback with the lesson, class and
 * room ids of the controller held by the ConfirmClickPost source.
 */
package app.playback.ui;

public class PlayerRetryTask implements Runnable {
    public final ConfirmClickPost source;

    public PlayerRetryTask(ConfirmClickPost source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.owner.startPlayback(source.owner.lessonId, source.owner.classId, source.owner.roomId);
    }
}
