/*
 * Performs the blocking web socket handshake on the thread that runs this task. A
 * WebSocketException is tracked, logged and reported to the worker's callback as error -1003.
 */
package iscp.engine.callbacks;

import com.neovisionaries.ws.client.WebSocketException;
import com.cyvonex.iscp.engine.internal.SocketWorker;
import com.cyvonex.libraryeva.core.Constants;

import app.config3.EvLog;

public class SocketConnectTask implements Runnable {
    public final SocketWorker worker;

    public SocketConnectTask(SocketWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        try {
            // The extension must be added before connect, because extensions are negotiated during
            // the handshake.
            worker.webSocket.addExtension("permessage-deflate");
            EvLog.d("com.cyvonex.iscp.engine.internal.SocketWorker", "to connect");
            worker.webSocket.connect();
        } catch (WebSocketException e) {
            Constants.trackError("WebSocketException:" + e.getMessage(), worker.trackId);
            EvLog.w("com.cyvonex.iscp.engine.internal.SocketWorker", "WebSocketException" + e.getMessage());
            if (worker.callback != null) {
                worker.callback.onError(-1003, e.getMessage());
            }
        }
    }
}
