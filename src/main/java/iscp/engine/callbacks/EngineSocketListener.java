/*
 * Forwards socket worker events to the engine: errors stop recording and are re-dispatched with
 * their code, and server replies go on as results.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.iscp.engine.internal.SocketWorker;
import com.cyvonex.libraryeva.core.Constants;

public class EngineSocketListener implements SocketWorker.SocketWorkerCallback {
    public final ISCPEngine engine;

    public EngineSocketListener(ISCPEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onError(int code, String message) {
        engine.stopRecording(true);
        engine.dispatchError(code, message, true);
        Constants.trackError("socket error", "");
    }

    @Override
    public void onMessage(int code, String message, String data, int total) {
        // total is the reply counter before its increment, so the first reply (0) passes false and
        // every later one (1, 2, ...) passes true.
        engine.dispatchServerResult(code, message, data, total >= 1);
    }
}
