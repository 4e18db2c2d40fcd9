/*
 * Turns recorder events into engine actions. Each audio chunk becomes a voice or last packet on
 * the worker's queue, which DataSendTask later drains. File and recorder errors stop recording
 * with true and then report a distinct error code. Timeouts and volume changes go to the engine's
 * callback when one is set.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.iscp.engine.internal.Recorder;
import com.cyvonex.iscp.engine.internal.StructData;
import com.cyvonex.libraryeva.core.Constants;

public class EngineRecorderListener implements Recorder.RecorderListener {
    public final ISCPEngine engine;

    public EngineRecorderListener(ISCPEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onFileError() {
        // Recording is stopped before the error is dispatched, so listeners see the error only
        // after capture has halted.
        this.engine.stopRecording(true);
        this.engine.dispatchError(-1007, "ERROR_NO_STORAGE_PERMISSION", true);
    }

    @Override
    public void onRecorderData(byte[] bytes) {
        // An empty buffer marks the final packet of the recording
        if (bytes.length > 0) {
            this.engine.worker.enqueue(new StructData(StructData.DataStatus.voice, bytes, null));
        } else {
            this.engine.worker.enqueue(new StructData(StructData.DataStatus.last, bytes, null));
        }
    }

    @Override
    public void onRecorderError() {
        this.engine.stopRecording(true);
        this.engine.dispatchError(-1006, "ERROR_NO_RECORD_PERMISSION", true);
    }

    @Override
    public void onRecorderStopped(boolean timeout) {
        // A stop without timeout is ignored here.
        if (timeout) {
            Constants.trackStep("record timeout", this.engine.magicNumber);
            if (this.engine.callback != null) {
                // The client hears onRecordStop before stopRecording(false) runs, unlike the error
                // paths, which pass true.
                this.engine.callback.onRecordStop();
            }
            this.engine.stopRecording(false);
        }
    }

    @Override
    public void onVolume(float volume) {
        if (this.engine.callback != null) {
            this.engine.callback.onVolume(volume);
        }
    }
}
