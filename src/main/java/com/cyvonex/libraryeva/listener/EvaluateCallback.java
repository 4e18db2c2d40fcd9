package com.cyvonex.libraryeva.listener;

import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;

/**
 * What one evaluation reports, on the main thread.
 */
public interface EvaluateCallback {
    void onError(EvError error);

    void onRecordStart();

    void onRecordStop();

    void onVolume(float volume);

    void onResult(EvResult result);
}
