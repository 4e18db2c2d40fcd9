/*
 * Handler on the looper it is given that turns the engine's two timeout messages into an error
 * dispatch with code -1004 followed by an engine reset. The two cases differ only in message text
 * and in log order. Any other message code is dropped.
 */
package iscp.engine.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvonex.iscp.engine.internal.ISCPEngine;

import app.config3.EvLog;

public class EngineTimeoutHandler extends Handler {
    public final ISCPEngine engine;

    public EngineTimeoutHandler(ISCPEngine engine, Looper looper) {
        super(looper);
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1001: init timeout, 1002: wait-for-result timeout
        switch (msg.what) {
            case 1001:
                EvLog.w("com.cyvonex.iscp.engine.internal.ISCPEngine", "MESSAGE_INIT_TIMEOUT");
                engine.dispatchError(-1004, "MESSAGE_INIT_TIMEOUT", true);
                // The reset comes after the error dispatch, so listeners are told before the
                // engine state is cleared.
                engine.reset();
                return;
            case 1002:
                engine.dispatchError(-1004, "MESSAGE_WAIT_TIMEOUT", true);
                engine.reset();
                EvLog.w("com.cyvonex.iscp.engine.internal.ISCPEngine", "MESSAGE_WAIT_TIMEOUT");
                return;
            default:
                return;
        }
    }
}
