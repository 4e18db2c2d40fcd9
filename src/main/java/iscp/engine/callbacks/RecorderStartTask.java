/*
 * Runnable wrapper that runs the recorder's blocking runRecording loop on whichever thread
 * executes it.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.Recorder;

public class RecorderStartTask implements Runnable {
    public final Recorder recorder;

    public RecorderStartTask(Recorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.runRecording();
    }
}
