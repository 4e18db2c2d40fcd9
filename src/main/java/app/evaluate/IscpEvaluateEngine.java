/*
 * Adapts ISCPEngine's callback session to EvaluateManager's message stream. Subscribing to start's
 * Observable on an io thread builds one main-thread relay, starts the engine with a Callback bound
 * to it, and, for fed audio, loops pulling samples. The volatile subscriber field marks the live
 * session: a last result, an error or reset clear it, and Callbacks of older sessions then drop
 * their events. One instance is shared through getInstance, and its engine is created on first use
 * and reused.
 */
package app.evaluate;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.core.EvaluateManager;
import com.cyvonex.libraryeva.core.engin.EvaluateEngin;
import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The ISCP streaming engine behind EvaluateManager: one evaluation is ISCPEngine's session as a
 * message stream (started, volumes, stoped, results; an EvException on an error). Fed audio
 * (param.willFeedAudio) is taken from EvaluateManager.readAudio and handed to the engine as PCM.
 */
public class IscpEvaluateEngine implements EvaluateEngin {
    /**
     * A main-looper Handler, so every message reaches the subscriber on the main thread in posting
     * order, whichever engine thread produced it.
     */
    private static final Handler EMITTER = new Handler(Looper.getMainLooper());
    private static IscpEvaluateEngine instance;
    private ISCPEngine engine;
    /**
     * The relay of the session in progress. It is null after a last result, an error or reset, and
     * it is compared by identity to tell stale callbacks from live ones.
     */
    private volatile Subscriber<? super EvMessage> subscriber;
    /**
     * Set once a stoped message is sent, so stop and onRecordStop together emit it at most once
     * per session; it also ends the feed loop.
     */
    private volatile boolean stopped;
    /**
     * Number of fed samples, not bytes, in this session; it is copied into each result.
     */
    private long total;

    public static synchronized IscpEvaluateEngine getInstance() {
        if (instance == null) instance = new IscpEvaluateEngine();
        return instance;
    }

    @Override
    public Observable<EvMessage> start(EvaluateParam param, UploadCallback uploadCallback) {
        return Observable.create((Observable.OnSubscribe<EvMessage>) child -> {
            // the engine's threads (socket, recorder, feeder, caller) each emit: on the main thread, in order
            Subscriber<EvMessage> s = new Subscriber<EvMessage>() {
                @Override
                public void onNext(EvMessage m) {
                    EMITTER.post(() -> child.onNext(m));
                }

                @Override
                public void onCompleted() {
                    // one turn later, so that the manager's status observer, a second main-thread hop away, has its messages first
                    EMITTER.post(() -> EMITTER.post(child::onCompleted));
                }

                @Override
                public void onError(Throwable e) {
                    EMITTER.post(() -> EMITTER.post(() -> child.onError(e)));
                }
            };
            subscriber = s;
            stopped = false;
            total = 0;
            if (engine == null) engine = new ISCPEngine(EvaluateService.mAppContext);
            engine.start(param, new Callback(s, param), uploadCallback);
            // Blocks this io thread for the whole session. The loop ends when stopped is set or
            // when the subscriber field no longer holds this session's relay.
            while (param.isWillFeedAudio() && !stopped && subscriber == s) {
                short[] audio = EvaluateManager.getInstance().readAudio();
                // An empty read is skipped and retried at once, so the loop keeps polling until
                // samples arrive.
                if (audio == null || audio.length == 0) continue;
                // Converts 16-bit samples to little-endian PCM. For example, a sample of 0x1234
                // becomes byte 0x34 then 0x12, and 3 samples give 6 bytes.
                byte[] pcm = new byte[audio.length * 2];
                for (int i = 0; i < audio.length; i++) {
                    pcm[2 * i] = (byte) audio[i];
                    pcm[2 * i + 1] = (byte) (audio[i] >> 8);
                }
                total += audio.length;
                engine.feedAudio(pcm);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void stop() {
        Subscriber<? super EvMessage> s = subscriber;
        // Returns when there is no session or stopping already happened, so a second stop sends no
        // second stoped message.
        if (s == null || stopped) return;
        stopped = true;
        // The stoped flag is set before the engine stops recording, so the engine's own
        // onRecordStop adds no duplicate message.
        s.onNext(new EvMessage(EvMessageType.stoped));
        engine.stopRecording(false);
    }

    @Override
    public void reset() {
        Subscriber<? super EvMessage> s = subscriber;
        subscriber = null;
        // The relay is detached first, so callbacks that arrive afterwards find no live session
        // and drop out.
        if (engine != null) engine.reset();
        if (s != null) s.onCompleted();
    }

    private class Callback implements ISCPEngine.EngineCallback {
        private final Subscriber<? super EvMessage> s;
        private final EvaluateParam param;

        Callback(Subscriber<? super EvMessage> s, EvaluateParam param) {
            this.s = s;
            this.param = param;
        }

        /**
         * True only while this Callback's relay is still the current one; every event handler
         * checks it before emitting.
         */
        private boolean live() {
            return subscriber == s;
        }

        @Override
        public void onRecordStart() {
            if (live()) s.onNext(new EvMessage(EvMessageType.started));
        }

        @Override
        public void onRecordStop() {
            if (live() && !stopped) {
                stopped = true;
                s.onNext(new EvMessage(EvMessageType.stoped));
            }
        }

        @Override
        public void onVolume(float volume) {
            if (live()) s.onNext(new EvMessage(EvMessageType.volume, volume));
        }

        @Override
        public void onResult(String data, String scoreId, String kind, boolean isLast) {
            if (!live()) return;
            s.onNext(new EvMessage(EvMessageType.result, result(data, scoreId, kind, isLast)));
            // A last result ends the session. The field is cleared before onCompleted, which also
            // ends the feed loop.
            if (isLast) {
                subscriber = null;
                s.onCompleted();
            }
        }

        @Override
        public void onError(int code, String message) {
            if (!live()) return;
            subscriber = null;
            s.onError(new EvException(code, message));
        }

        private EvResult result(String data, String scoreId, String kind, boolean isLast) {
            EvResult r = new EvResult();
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                json = new JSONObject();
            }
            // Missing keys fall back to score 0, null strings and zero numbers, and unparsable
            // data gives an empty object, so a result is built whatever the server sent.
            r.score = (float) json.optDouble("score", 0);
            r.recognitionStr = json.optString("recognitionStr", null);
            r.tips = json.optString("tips", null);
            r.vadStatus = json.optInt("vadStatus");
            r.start = json.optLong("start");
            r.end = json.optLong("end");
            r.riskLevel = json.optString("riskLevel", null);
            JSONObject view = json.optJSONObject("view");
            r.audioUrl = view == null ? null : view.optString("audioUrl", null);
            JSONArray details = json.optJSONArray("details");
            if (details != null) {
                r.details = new ArrayList<>();
                for (int i = 0; i < details.length(); i++) {
                    EvResult.Item item = new EvResult.Item();
                    item.word = details.optJSONObject(i).optString("word");
                    item.score = details.optJSONObject(i).optInt("score");
                    r.details.add(item);
                }
            }
            r.serverResult = data;
            r.scoreID = scoreId;
            r.type = kind;
            r.isLast = isLast;
            r.param = param;
            r.total = total;
            r.recordFile = engine.recorder.getFile();
            return r;
        }
    }
}
