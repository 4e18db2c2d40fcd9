package com.cyvonex.libraryeva.core.engin;

import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvaluateParam;

import rx.Observable;

/**
 * A speech evaluation engine: one evaluation is the stream of its messages.
 */
public interface EvaluateEngin {
    Observable<EvMessage> start(EvaluateParam param, UploadCallback uploadCallback);

    void stop();

    void reset();
}
