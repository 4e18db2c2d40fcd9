/*
 * Adapts web socket events for a SocketWorker, sharing its callback, sendCount, lastSentTime,
 * trackId and queue state. A completed connection starts a DataSendThread running DataSendTask,
 * which feeds packets to the server. Each binary reply is unwrapped in two layers, a
 * ResponsePacket whose payload is a ResultMessage, and passed to the worker callback with the
 * reply counter. Socket and send errors are tracked, passed to the adapter's defaults and reported
 * as -1003.
 */
package iscp.engine.callbacks;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.cyvonex.iscp.engine.internal.SocketWorker;
import com.cyvonex.libraryeva.core.Constants;

import iscp.engine.sdk.protocol.proto.messages.ResponsePacket;
import iscp.engine.sdk.protocol.proto.messages.ResultMessage;
import app.config3.EvLog;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public class SocketWorkerListener extends WebSocketAdapter {
    public final SocketWorker worker;

    public SocketWorkerListener(SocketWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception {
        // Converts raw protobuf bytes with the platform default charset, for logging only.
        EvLog.v("com.cyvonex.iscp.engine.internal.SocketWorker", "onBinaryMessage:" + new String(binary));
        // A parse failure throws out of this method before the callback or the counter is touched.
        ResultMessage msg = ResultMessage.parseFrom(ResponsePacket.parseFrom(ByteBuffer.wrap(binary)).getPayload());
        if (this.worker.callback != null) {
            // Track the response delay of the reply after the init's answer (sendCount counts the replies)
            if (this.worker.sendCount == 1 && this.worker.lastSentTime != 0L) {
                // Elapsed milliseconds since the last send; for example, a send at 1000 and a
                // reply at 1350 give 350.
                long waitTime = System.currentTimeMillis() - this.worker.lastSentTime;
                Constants.trackResponseTime(waitTime, this.worker.trackId);
                EvLog.i("com.cyvonex.iscp.engine.internal.SocketWorker", "wait_time: " + waitTime);
            }
            // Integer.parseInt throws on a non-numeric code. The post-increment passes the count
            // before bumping it, so the first reply gets 0. The counter only advances while a
            // callback is set.
            this.worker.callback.onMessage(Integer.parseInt(msg.getCode()), msg.getMessage(), msg.getData(), this.worker.sendCount++);
        }
        EvLog.d("com.cyvonex.iscp.engine.internal.SocketWorker",
                "onBinaryMessage: code=" + msg.getCode() + "  message=" + msg.getMessage() + "  data=" + msg.getData() + "  time=" + msg.getTime());
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        EvLog.d("com.cyvonex.iscp.engine.internal.SocketWorker", "onSocketConnected");
        // Each onConnected starts its own sender thread, so one connect should produce exactly one
        // consumer of the queue.
        Thread thread = new Thread(new DataSendTask(this));
        thread.setName("DataSendThread");
        thread.start();
    }

    @Override
    public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
        Constants.trackError("onWSError" + cause, this.worker.trackId);
        EvLog.w("com.cyvonex.iscp.engine.internal.SocketWorker", "onWSError:" + cause);
        // The adapter's default runs before the worker callback is told, so the callback still
        // runs if the default returns normally.
        super.onError(websocket, cause);
        if (this.worker.callback != null) {
            this.worker.callback.onError(-1003, cause.toString());
        }
    }

    @Override
    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
        Constants.trackError("onWSSendError" + cause, this.worker.trackId);
        EvLog.e("com.cyvonex.iscp.engine.internal.SocketWorker", "onWSSendError:" + cause);
        // Same ordering as onError: the default handling runs first, then -1003 is reported with
        // the cause text.
        super.onSendError(websocket, cause, frame);
        if (this.worker.callback != null) {
            this.worker.callback.onError(-1003, cause.toString());
        }
    }
}
