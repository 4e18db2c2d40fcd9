/*
 * Runs one speech-evaluation session at a time through a single shared instance. start obtains the
 * engine and splits the engine's message stream into a volume group and a status group. Both
 * groups are delivered on the Android main thread to the caller's EvaluateCallback through
 * parseMessage. mStatus goes to 1 in start, 2 on a started message, 3 on a stopped message, and
 * back to 0 when the stream completes or fails. While the status is 2, feedAudio queues
 * caller-supplied chunks and readAudio hands them out with a timeout.
 */
package com.cyvonex.libraryeva.core;

import android.util.Log;

import com.cyvonex.libraryeva.core.engin.EvaluateEngin;
import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import app.config3.EvLog;
import app.evaluate.IscpEvaluateEngine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class EvaluateManager {
    public static final String TAG = EvaluateManager.class.getName();
    /**
     * Set when a stopped message arrives, so that a later result can report the time from the stop
     * to the result.
     */
    public long mVoiceStopTime;
    public EvaluateEngin mEngin;
    public EvaluateCallback mCallBack;
    /**
     * Set to 1 by start, 2 by a started message, 3 by a stopped message and 0 by evaluateComplete.
     * start is refused unless it is 0, and feedAudio accepts audio only at 2.
     */
    public int mStatus = 0;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile EvaluateManager mInstance;
    public static final int GROUP_MESSAGE_VOLUME = 0;
    public static final int GROUP_MESSAGE_STATUS = 1;

    /**
     * Created without a capacity, so its bound is Integer.MAX_VALUE and offer in practice never
     * reports a full queue.
     */
    public LinkedBlockingQueue<short[]> audioBuffer = new LinkedBlockingQueue<>();

    public static EvaluateManager getInstance() {
        if (mInstance == null) {
            synchronized (EvaluateManager.class) {
                if (mInstance == null) {
                    mInstance = new EvaluateManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Forwards each status message with mCallBack read at delivery time. Errors and completion are
     * handled by the outer subscriber in start.
     */
    private Observer<EvMessage> generateStatusMessageObserver() {
        return new Observer<EvMessage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EvMessage evMessage) {
                parseMessage(evMessage, mCallBack);
            }
        };
    }

    private Observer<EvMessage> generateVolumeMessageObserver() {
        return new Observer<EvMessage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EvMessage evMessage) {
                parseMessage(evMessage, mCallBack);
            }
        };
    }

    public void start(EvaluateParam param, EvaluateCallback callBack) {
        start(param, callBack, null);
    }

    public void start(EvaluateParam param, EvaluateCallback callBack, UploadCallback uploadCallback) {
        // Any non-zero status rejects the call with code -1002 and leaves the running session
        // untouched. With a null callback the rejection is silent.
        if (mStatus != 0) {
            if (callBack != null) {
                EvError evError = new EvError();
                evError.setCode(-1002);
                String msg = "can not start when the engin is in running";
                evError.setMessage(msg);
                String logMsg = msg + "：" + mStatus;
                EvLog.logWarning(TAG, logMsg);
                Constants.trackStep(logMsg, "");
                callBack.onError(evError);
            }
            return;
        }

        // Empties chunks left from an earlier session so that readAudio cannot return them in the
        // new one.
        audioBuffer.clear();

        mEngin = IscpEvaluateEngine.getInstance();

        if (mEngin == null) {
            if (callBack != null) {
                EvError evError = new EvError();
                evError.setCode(-1009);
                String msg = "can not start when the engin is in running";
                evError.setMessage(msg);
                callBack.onError(evError);
            }
            return;
        }

        // Set before subscribing, so a second start made while the engine is still starting is
        // rejected.
        mStatus = 1;

        mCallBack = callBack;

        // Volume messages get key 0 and every other type gets key 1. For example, started and
        // result messages both land in group 1.
        Observable<GroupedObservable<Integer, EvMessage>> observable = mEngin.start(param, uploadCallback)
                .groupBy(new Func1<EvMessage, Integer>() {
                    @Override
                    public Integer call(EvMessage evMessage) {
                        if (evMessage.getType() == EvMessageType.volume) {
                            return GROUP_MESSAGE_VOLUME;
                        }
                        return GROUP_MESSAGE_STATUS;
                    }
                });

        // Each group reaches onNext once and gets its own subscription. Both completion and
        // failure end in evaluateComplete, which makes the next start possible.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GroupedObservable<Integer, EvMessage>>() {
                    @Override
                    public void onCompleted() {
                        evaluateComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // handleError runs before evaluateComplete because it reads mEngin to pick
                        // the engine label, and evaluateComplete nulls mEngin.
                        handleError(e);
                        evaluateComplete();
                    }

                    @Override
                    public void onNext(GroupedObservable<Integer, EvMessage> observable) {
                        int key = observable.getKey();
                        if (key == GROUP_MESSAGE_VOLUME) {
                            handleVolumeMessage(observable);
                        } else {
                            handleStatusMessage(observable);
                        }
                    }
                });
    }

    /**
     * Only asks the engine to stop. The status returns to 0 later, when the engine's stream
     * completes.
     */
    public void stop() {
        if (mEngin == null) {
            return;
        }

        mEngin.stop();
    }

    /**
     * Clears the session. After this, feedAudio returns false, and stop and reset do nothing until
     * the next start.
     */
    private void evaluateComplete() {
        EvLog.logInfo(TAG, "evaluateComplete()");
        mStatus = 0;
        mEngin = null;
    }

    /**
     * An EvException keeps its own code and message. Any other throwable gets code -1010 with its
     * message. If that message is null, the first 300 characters of the stack trace are used
     * instead, so a NullPointerException with no message yields a truncated trace.
     */
    private void handleError(Throwable e) {
        if (mCallBack == null) {
            return;
        }

        EvError error = new EvError();
        if (e instanceof EvException) {
            EvException ex = (EvException) e;
            error.setCode(ex.getCode());
            error.setMessage(ex.getMessage());
        } else {
            error.setCode(-1010);
            if (e.getMessage() != null) {
                error.setMessage(e.getMessage());
            } else {
                try {
                    String msg = Log.getStackTraceString(e);
                    if (msg != null && msg.length() > 300){
                        msg = msg.substring(0, 300);
                    }
                    error.setMessage(msg);
                    Constants.trackError(msg,"");
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
        }

        mCallBack.onError(error);
        EvLog.logInfo(TAG, "handleError()" + error.getMessage());
        Constants.trackVoiceResult("error", error.getCode(), mEngin instanceof IscpEvaluateEngine ? "iscp" : "chivox");
    }

    private void handleVolumeMessage(Observable<EvMessage> observable) {
        if (observable == null) {
            return;
        }
        // onBackpressureDrop discards volume messages the consumer cannot keep up with. sample
        // then passes only the latest message in each 200 ms window. For example, 20 volume
        // messages within one window produce a single onVolume call, so there are at most about
        // five per second.
        observable.onBackpressureDrop().sample(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(generateVolumeMessageObserver());
    }

    private void handleStatusMessage(Observable<EvMessage> observable) {
        if (observable == null) {
            return;
        }
        // Status messages are neither sampled nor dropped, so every started, stopped and result
        // message reaches parseMessage.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(generateStatusMessageObserver());
    }

    private void parseMessage(EvMessage message, EvaluateCallback callback) {
        if (message == null) {
            return;
        }
        EvMessageType type = message.getType();
        // Message types without a case here are ignored.
        switch (type) {
            case started:
                mStatus = 2;
                if (callback != null) {
                    callback.onRecordStart();
                }
                break;
            case stoped:
                mStatus = 3;
                if (callback != null) {
                    callback.onRecordStop();
                }
                mVoiceStopTime = System.currentTimeMillis();
                break;
            case volume:
                if (callback != null) {
                    // The value of a volume message must be a Float for this unboxing cast to
                    // succeed.
                    callback.onVolume((float) message.getValue());
                }
                break;
            case result:
                if (callback != null) {
                    // The value of a result message must be an EvResult. The reported time is the
                    // current time minus mVoiceStopTime: for example, a stop at 10,000 ms and a
                    // result at 10,800 ms give 800. Tracking runs only when a callback exists.
                    callback.onResult((EvResult) message.getValue());
                    Constants.trackVoiceResult("success", System.currentTimeMillis() - mVoiceStopTime, mEngin instanceof IscpEvaluateEngine ? "iscp" : "chivox");
                }
                break;
        }
    }

    public int getStatus() {
        return this.mStatus;
    }

    /**
     * Returns false when no session exists or recording has not reached status 2. Otherwise it
     * returns the queue's offer result.
     */
    public boolean feedAudio(short[] audio) {

        if (mEngin == null) {
            return false;
        }

        if (getStatus() == 2) {
            return audioBuffer.offer(audio);
        }

        return false;
    }

    public short[] readAudio() {
        try {
            // Waits up to 2000 ms and yields null if no chunk arrives in that time.
            return audioBuffer.poll(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached only after an interrupt, which yields an empty array rather than null.
        return new short[0];
    }

    public void reset() {
        if (mEngin == null) {
            return;
        }

        mEngin.reset();
    }
}
