/*
 * Runs on the thread started once the socket connects, pulling StructData packets off the worker's
 * queue and handing each to the worker's send method that matches its status. The loop ends in two
 * ways: a poll that times out resets the worker, while a clear packet stops the worker and cancels
 * its pending 1002 message. Either way, the open web socket is then closed and its field cleared.
 */
package iscp.engine.callbacks;

import com.cyvonex.iscp.engine.internal.StructData;
import com.cyvonex.libraryeva.core.Constants;

import app.config3.EvaluateConfig;
import app.config3.EvLog;

import java.util.concurrent.TimeUnit;

public class DataSendTask implements Runnable {
    public final SocketWorkerListener owner;

    public DataSendTask(SocketWorkerListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        try {
            // Drain the queue until it times out or a clear packet arrives
            while (true) {
                // Blocks for up to EvaluateConfig.uploadTimeout milliseconds; null means nothing
                // arrived in that window.
                StructData data = this.owner.worker.dataQueue.poll(EvaluateConfig.uploadTimeout, TimeUnit.MILLISECONDS);
                if (data == null) {
                    this.owner.worker.reset();
                    EvLog.i("com.cyvonex.iscp.engine.internal.SocketWorker", "read null from queue, time out");
                    Constants.trackStep("read null from queue", "");
                    break;
                } else if (data.status == StructData.DataStatus.init) {
                    this.owner.worker.sendInitPacket(data.json);
                } else if (data.status == StructData.DataStatus.voice) {
                    this.owner.worker.sendAudioPacket(data.data, false);
                } else if (data.status == StructData.DataStatus.last) {
                    Constants.trackStep("last package send and size is " + data.data.length, this.owner.worker.trackId);
                    // The true flag marks this as the final audio packet; when
                    // EngineRecorderListener produced it, the buffer is empty, so the tracked size
                    // is 0.
                    this.owner.worker.sendAudioPacket(data.data, true);
                } else if (data.status == StructData.DataStatus.clear) {
                    this.owner.worker.stop();
                    this.owner.worker.handler.removeMessages(1002);
                    EvLog.i("com.cyvonex.iscp.engine.internal.SocketWorker", "read clear from queue");
                    Constants.trackStep("read finish from queue", this.owner.worker.trackId);
                    break;
                } else {
                    // Unknown statuses are only logged, and the loop keeps waiting.
                    EvLog.w("com.cyvonex.iscp.engine.internal.SocketWorker", "unknown status");
                }
            }
            if (this.owner.worker.webSocket != null) {
                // Reached after either break, so close is sent on both timeout and clear; clearing
                // the field keeps a later run from closing the same socket twice.
                this.owner.worker.webSocket.sendClose();
                EvLog.i("com.cyvonex.iscp.engine.internal.SocketWorker", "ws sendClose");
                this.owner.worker.webSocket = null;
            }
            EvLog.d("com.cyvonex.iscp.engine.internal.SocketWorker", "DataSendThread finish ");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
