/*
 * Keeps one session's state in public fields that the classes in iscp.engine.callbacks read and
 * call back into. A private HandlerThread runs EngineTimeoutHandler: message 1001 is removed on
 * every server reply, and 1001 and 1002 together on a final reply or an error. Upload outcomes go
 * through the main-thread handler. start must run before feedAudio or stopRecording, which do
 * nothing while recorder is null. callback is cleared on the last result or error, so any later
 * event reaches no one.
 */
package com.cyvonex.iscp.engine.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import app.config3.EvLog;
import app.config3.EvaluateConfig;
import cloud.fendalix.upload.IscpUploader;
import iscp.engine.callbacks.EngineRecorderListener;
import iscp.engine.callbacks.EngineSocketListener;
import iscp.engine.callbacks.EngineTimeoutHandler;
import iscp.engine.callbacks.RecorderStartTask;
import iscp.engine.callbacks.ReportDataCallback;
import iscp.engine.callbacks.SafeUploadCompleteTask;
import iscp.engine.callbacks.UploadCompleteTask;
import iscp.engine.callbacks.UploadFailedTask;
import iscp.engine.callbacks.UploadReportCallback;
import sdk.speech.cloud.net.client.RequestClient;

/**
 * One streaming evaluation at a time: asks the channel route, opens the socket (SocketWorker), sends the
 * init packet and the audio (recorded or fed), and turns the server's replies, the timeouts and the
 * errors into the callback's calls (each error is also reported to the service as abnormal). After the final result the recording goes up through IscpUploader:
 * without an UploadCallback the result waits for the upload and carries its URL (view.audioUrl), with
 * one the result comes at once and the callback hears the upload.
 */
public class ISCPEngine {
    private static final String TAG = "com.cyvonex.iscp.engine.internal.ISCPEngine";

    /** What an evaluation reports; calls come on the engine's threads. */
    public interface EngineCallback {
        void onRecordStart();

        void onRecordStop();

        void onVolume(float volume);

        void onResult(String data, String scoreId, String kind, boolean isLast);

        void onError(int code, String message);
    }

    public final Context context;
    public final Handler handler;
    /**
     * Upload outcomes are posted here, so an UploadCallback always hears on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SocketWorker worker;
    public Recorder recorder;
    /**
     * Read and cleared from more than one thread. Each dispatcher copies it to a local before
     * calling, so a concurrent clear cannot null it in the middle of a call.
     */
    public volatile EngineCallback callback;
    /**
     * A fresh dashless UUID, 32 hex characters, made on each start. It serves as the trackId, the
     * PCM file name and the fallback score id.
     */
    public String magicNumber;
    public EvaluateParam param;
    public UploadCallback uploadCallback;

    public ISCPEngine(Context context) {
        this.context = context;
        // Each engine owns its own HandlerThread, and the timeout handler runs on that thread's
        // looper.
        HandlerThread thread = new HandlerThread("ISCPEngine");
        thread.start();
        handler = new EngineTimeoutHandler(this, thread.getLooper());
    }

    /** Blocks for the channel route, then starts the session; errors reach the callback. */
    public void start(EvaluateParam param, EngineCallback callback, UploadCallback uploadCallback) {
        this.param = param;
        this.callback = callback;
        this.uploadCallback = uploadCallback;
        magicNumber = UUID.randomUUID().toString().replace("-", "");
        String endpoint;
        try {
            // toBlocking().first() holds the calling thread until the route arrives. A
            // RuntimeException from the call becomes error -1003.
            Response<String> route = new RequestClient().service.channelRouter(EvaluateConfig.appId).toBlocking().first();
            // A non-success code or empty data ends the session through dispatchError with the
            // server's own code and message, before any socket or recorder is created.
            if (route.code != RequestClient.SUCCESS || TextUtils.isEmpty(route.data)) {
                dispatchError(route.code, route.msg, true);
                return;
            }
            endpoint = route.data;
        } catch (RuntimeException e) {
            dispatchError(-1003, "channel route: " + e.getMessage(), true);
            return;
        }
        Constants.trackStep("start", magicNumber);
        worker = new SocketWorker(handler, magicNumber, endpoint);
        File dir = new File(context.getCacheDir(), "iscp");
        // The mkdirs result is not checked. A directory that could not be made shows up as open
        // returning false below.
        dir.mkdirs();
        recorder = new Recorder(new File(dir, magicNumber + ".pcm"), param.getMaxRecordTime(), new EngineRecorderListener(this));
        // On failure the recorder has already called onFileError, and start returns before
        // connecting, so no socket opens.
        if (!recorder.open(param.isWillFeedAudio())) return;
        worker.connect(new EngineSocketListener(this));
        // Queued before any audio, so the init packet goes first on the socket.
        worker.enqueue(new StructData(StructData.DataStatus.init, null, initPacket(param)));
        if (this.callback != null) this.callback.onRecordStart();
        // Only microphone sessions start a recorder thread; fed sessions depend on feedAudio.
        if (!param.isWillFeedAudio()) new Thread(new RecorderStartTask(recorder), "ISCPRecorder").start();
    }

    private JSONObject initPacket(EvaluateParam param) {
        JSONObject init = new JSONObject();
        try {
            // JSONObject.put throws only for a null key or a non-finite number, so the catch
            // returns whatever was put so far. A null refTextType goes in as JSONObject.NULL, so
            // the key is present rather than dropped.
            init.put("appId", EvaluateConfig.appId).put("sessionToken", EvaluateConfig.sessionToken)
                    .put("trackId", magicNumber).put("userId", param.getUserId())
                    .put("refText", param.getRefText())
                    .put("refTextType", param.getRefTextType() == null ? JSONObject.NULL : param.getRefTextType().value())
                    .put("textMode", param.getTextMode()).put("rank", param.getRank())
                    .put("keyWords", param.getKeyWords()).put("needSensitiveFilter", param.isNeedSensitiveFilter())
                    .put("useVAD", param.isVadType()).put("sampleRate", Recorder.SAMPLE_RATE)
                    .put("channels", Recorder.CHANNELS).put("bits", Recorder.BITS);
        } catch (JSONException ignored) {
        }
        return init;
    }

    /** Audio handed in by the caller (16-bit little-endian PCM). */
    public void feedAudio(byte[] pcm) {
        if (recorder != null) recorder.feed(pcm);
    }

    /** Ends the recording: with an error nothing more is sent, else the last packet follows. */
    public void stopRecording(boolean error) {
        if (recorder != null) recorder.stop(error);
    }

    /** Drops the session: no more packets, replies or timeouts reach anyone. */
    public void reset() {
        callback = null;
        // stop(true) marks the recording as discarded, so no empty last packet is sent. The
        // handler then drops any pending timeouts.
        stopRecording(true);
        handler.removeCallbacksAndMessages(null);
        if (worker != null) worker.reset();
    }

    public void dispatchError(int code, String message, boolean isLast) {
        EvLog.w(TAG, "error " + code + ": " + message);
        // Each error goes three ways: the log, Constants.trackError, and an abnormal report keyed
        // by the code as a string.
        Constants.trackError(code + ":" + message, magicNumber);
        AbnormalReportRequest.Description description = new AbnormalReportRequest.Description();
        description.message = message;
        description.trackId = magicNumber;
        IscpUploader.reportAbnormal(context, EvaluateConfig.appId, String.valueOf(code), description);
        // Both timeout messages are removed, so neither can fire after an error.
        handler.removeMessages(1001);
        handler.removeMessages(1002);
        // When isLast is set, the field is cleared before the call, so a later dispatch finds
        // null. A non-last error keeps the callback.
        EngineCallback cb = callback;
        if (isLast) {
            callback = null;
            if (worker != null) worker.stop();
        }
        if (cb != null) cb.onError(code, message);
    }

    /** A reply of the server: an error code, the init's answer (no data) or a result. */
    public void dispatchServerResult(int code, String message, String data, boolean isFinal) {
        handler.removeMessages(1001);
        // A nonzero code stops the recording as discarded, so no last packet follows, and ends the
        // session as an error.
        if (code != 0) {
            stopRecording(true);
            dispatchError(code, message, true);
            return;
        }
        // A code of 0 with empty data is the init's acknowledgement and produces no callback.
        if (TextUtils.isEmpty(data)) return;
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException ignored) {
        }
        // Data that does not parse leaves json null. For example, {"scoreID":"abc"} gives abc,
        // while [1] throws in the constructor and gives magicNumber.
        String scoreId = json == null ? magicNumber : json.optString("scoreID", magicNumber);
        // kind is the enum's name(), while the init packet sent its value().
        String kind = param.getRefTextType() == null ? null : param.getRefTextType().name();
        if (!isFinal) {
            notifySuccess(data, scoreId, kind, false);
            return;
        }
        handler.removeMessages(1002);
        worker.stop();
        File pcm = recorder.getFile();
        // An empty PCM file skips both conversion and upload, and the final result goes out at
        // once.
        if (pcm.length() == 0) {
            notifySuccess(data, scoreId, kind, true);
            return;
        }
        String wav = IscpUploader.convertPcmToWav(pcm.getPath());
        // ReportDataCallback is given the data and the parsed json, so it can deliver the result
        // itself once the upload finishes.
        if (uploadCallback == null) {
            IscpUploader.uploadFile(context, EvaluateConfig.appId, scoreId, wav, new ReportDataCallback(this, data, json, scoreId, kind, null));
        } else {
            notifySuccess(data, scoreId, kind, true);
            IscpUploader.uploadFile(context, EvaluateConfig.appId, scoreId, wav, new UploadReportCallback(this, uploadCallback));
        }
    }

    public void notifySuccess(String data, String scoreId, String kind, boolean isLast) {
        EngineCallback cb = callback;
        // Only the last result clears the callback, so partial results keep flowing and nothing
        // follows the final one.
        if (isLast) callback = null;
        if (cb != null) cb.onResult(data, scoreId, kind, isLast);
    }

    /**
     * Runs SafeUploadCompleteTask on the main looper after delay milliseconds.
     */
    public void postUploadDelayed(UploadCallback callback, String url, long delay) {
        mainHandler.postDelayed(new SafeUploadCompleteTask(this, callback, url), delay);
    }

    public void postUploadResult(UploadCallback callback, String url) {
        mainHandler.post(new UploadCompleteTask(this, callback, url));
    }

    /**
     * Posts UploadFailedTask to the main looper for the given callback.
     */
    public void notifyUploadComplete(UploadCallback callback) {
        mainHandler.post(new UploadFailedTask(this, callback));
    }
}
