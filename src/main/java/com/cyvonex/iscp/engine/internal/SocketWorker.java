/*
 * Sends evaluation data to a WebSocket server as binary FlatBuffers AudioFrame messages, with the
 * payload in the frame body and an empty head vector. connect sets webSocket and attaches the
 * listener; sendInitPacket and sendAudioPacket both build a frame and pass it to transmit, which
 * sends only when webSocket is set. After a successful send, they post delayed messages to the
 * shared handler: 1001 three seconds after the init packet, and 1002 ten seconds after the last
 * audio packet. dataQueue holds StructData items from enqueue, and reset and stop both add a clear
 * marker to it and drop the callback.
 */
package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.flatbuffers.FlatBufferBuilder;
import com.cyvonex.libraryeva.core.Constants;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketListener;
import app.config3.EvLog;
import app.config3.EvaluateConfig;
import sdk.evaluation.engine.protocol.schema.frame.AudioFrame;
import iscp.engine.callbacks.SocketConnectTask;
import iscp.engine.callbacks.SocketWorkerListener;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

public class SocketWorker {


    public static final String EMPTY = "";
    public String trackId;
    public Handler handler;
    public WebSocket webSocket;
    public int sendCount = 0;
    public String endpoint;
    /**
     * Set to the current time in milliseconds when the last audio packet is sent while a handler
     * is present, and zero until then.
     */
    public long lastSentTime = 0;
    public SocketWorkerCallback callback;
    /**
     * Created once per worker with a reference back to it, and attached to each socket that
     * connect creates.
     */
    public WebSocketListener listener = new SocketWorkerListener(this);
    /**
     * Unbounded, so offer always succeeds and never blocks the caller.
     */
    public LinkedBlockingQueue<StructData> dataQueue = new LinkedBlockingQueue<>();

    public SocketWorker(Handler handler, String trackId, String endpoint) {
        this.handler = handler;
        this.trackId = trackId;
        this.endpoint = endpoint;
    }


    /**
     * Clearing first means the clear marker is the only queued item afterwards, unlike stop, which
     * leaves earlier items in front of it.
     */
    public void reset() {
        dataQueue.clear();
        dataQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        callback = null;
    }

    public void enqueue(StructData s) {
        dataQueue.offer(s);
    }

    /**
     * The callback is stored before the socket is created so that the IOException path below can
     * report to it. The actual connect runs on a new thread through SocketConnectTask, so this
     * method returns before the connection is open.
     */
    public void connect(SocketWorkerCallback callback) {
        this.callback = callback;

        try {
            WebSocketFactory factory = new WebSocketFactory();
            factory.setVerifyHostname(true);
            webSocket = factory.createSocket(EvaluateConfig.chivoxUrl + endpoint, EvaluateConfig.connectTimeout);
            // set the TLS host name through reflection; any failure is ignored
            try {
                SSLSocket sslSocket = (SSLSocket) webSocket.getSocket();
                Class clazz = sslSocket.getClass();
                Method setHostname = clazz.getMethod("setHostname", String.class);
                setHostname.invoke(sslSocket, "");
            } catch (Exception e) {
            }
            webSocket.addListener(listener);
            new Thread(new SocketConnectTask(this)).start();
        } catch (IOException e1) {
            // A creation failure is reported to tracking, to the log and to the callback with code
            // -1003, and webSocket keeps its previous value.
            Constants.trackError("IOException" + ":" + e1.getMessage(), trackId);
            EvLog.logWarning("com.cyvonex.iscp.engine.internal.SocketWorker", "IOException" + e1.getMessage());
            if (this.callback != null)
                this.callback.onError(-1003, e1.getMessage());
        }
    }

    /**
     * A handler message is scheduled only when transmit succeeds and isLastPack is true; for
     * example, a mid-stream packet schedules nothing and leaves lastSentTime unchanged.
     */
    public void sendAudioPacket(byte[] dataBytes, boolean isLastPack) {
        FlatBufferBuilder builder = buildFrame(dataBytes, isLastPack, false);
        EvLog.logDebug("com.cyvonex.iscp.engine.internal.SocketWorker", "sendAudio, length:" + dataBytes.length + "" + isLastPack);
        if (transmit(builder) && isLastPack) {
            if (this.handler != null) {
                this.handler.sendMessageDelayed(Message.obtain(handler, 1002), 10000L);
                lastSentTime = System.currentTimeMillis();
                EvLog.logInfo("com.cyvonex.iscp.engine.internal.SocketWorker", "last package sent");
            }
        }
    }

    /**
     * The JSON body is serialised to text and framed like audio data, and message 1001 is posted
     * three seconds later only if the send went through.
     */
    public void sendInitPacket(JSONObject initBody) {
        FlatBufferBuilder initBuilder = buildFrame(initBody.toString().getBytes(), false, true);
        EvLog.logInfo("com.cyvonex.iscp.engine.internal.SocketWorker", "sendBinaryInit");
        if (transmit(initBuilder)) {
            if (this.handler != null) {
                Message message = handler.obtainMessage(1001);
                handler.sendMessageDelayed(message, 3000L);
            }
        }
    }

    /**
     * Returning true means the frame was handed to the socket, not that the server received it; a
     * null socket only logs and returns false.
     */
    private boolean transmit(FlatBufferBuilder builder) {
        if (webSocket != null) {
            webSocket.sendBinary(builder.sizedByteArray());
            return true;
        } else {
            EvLog.logWarning("com.cyvonex.iscp.engine.internal.SocketWorker", "could not send when ws is null");
        }
        return false;
    }

    /**
     * Both vectors must be built before startAudioFrame, because FlatBuffers cannot create vectors
     * while a table is being built. A fresh builder starting at size 0 grows as needed.
     */
    @NonNull
    private FlatBufferBuilder buildFrame(byte[] data, boolean isLastPack, boolean isInitPack) {
        FlatBufferBuilder builder = new FlatBufferBuilder(0);
        int frameHead = AudioFrame.createFrameHeadVector(builder, new int[]{});
        int frameBody = AudioFrame.createFrameBodyVector(builder, data);
        AudioFrame.startAudioFrame(builder);
        AudioFrame.addFrameHead(builder, frameHead);
        AudioFrame.addFrameBody(builder, frameBody);
        int audioFrame = AudioFrame.endAudioFrame(builder);
        builder.finish(audioFrame);
        return builder;
    }

    /**
     * Unlike reset, queued items stay ahead of the clear marker.
     */
    public void stop() {
        dataQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        this.callback = null;
    }

    public interface SocketWorkerCallback {
        void onError(int code, String msg);

        void onMessage(int status, String response, String resultType, int resultUsage);
    }

}
