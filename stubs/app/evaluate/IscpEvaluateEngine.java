/* Stand-in for the ISCP speech evaluation engine (an engine: the real one streams the audio to the
   evaluation server and scores it). It runs an evaluation's message stream as the engine does: started,
   then a volume for each block of fed audio, then, on stop, stopped and a result that carries the
   parameters and the number of samples heard, unscored; with nothing to upload to, an upload callback
   hears onUploadFailed. */
package app.evaluate;

import com.cyvonex.libraryeva.core.EvaluateManager;
import com.cyvonex.libraryeva.core.engin.EvaluateEngin;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import rx.Observable;
import rx.schedulers.Schedulers;

public class IscpEvaluateEngine implements EvaluateEngin {
    private static IscpEvaluateEngine instance;
    private volatile boolean stopped;
    private volatile boolean cancelled;

    public static synchronized IscpEvaluateEngine getInstance() {
        if (instance == null) instance = new IscpEvaluateEngine();
        return instance;
    }

    @Override
    public Observable<EvMessage> start(EvaluateParam param, UploadCallback uploadCallback) {
        stopped = false;
        cancelled = false;
        return Observable.create((Observable.OnSubscribe<EvMessage>) subscriber -> {
            long began = System.currentTimeMillis();
            long total = 0;
            subscriber.onNext(new EvMessage(EvMessageType.started));
            while (!stopped && !cancelled
                    && (param.getMaxRecordTime() <= 0 || System.currentTimeMillis() - began < param.getMaxRecordTime())) {
                short[] audio = EvaluateManager.getInstance().readAudio();
                if (audio == null || audio.length == 0) continue;
                total += audio.length;
                double sum = 0;
                for (short s : audio) sum += (double) s * s;
                double rms = Math.sqrt(sum / audio.length);
                subscriber.onNext(new EvMessage(EvMessageType.volume, (float) (rms < 1 ? 0 : 20 * Math.log10(rms))));
            }
            if (!cancelled) {
                subscriber.onNext(new EvMessage(EvMessageType.stoped));
                EvResult result = new EvResult();
                result.param = param;
                result.total = total;
                result.isLast = true;
                subscriber.onNext(new EvMessage(EvMessageType.result, result));
                if (uploadCallback != null) uploadCallback.onUploadFailed();
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void reset() {
        cancelled = true;
    }
}
