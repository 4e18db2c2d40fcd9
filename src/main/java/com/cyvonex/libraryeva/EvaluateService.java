/*
 * Public entry point for the evaluation SDK, kept by @Keep. A lazily created singleton stores
 * debug mode and the application context in init, and then forwards start, stop, reset, feedAudio
 * and getStatus to the EvaluateManager singleton. start, stop and feedAudio turn any exception
 * into a false result. reset and getStatus let exceptions propagate.
 */
package com.cyvonex.libraryeva;

import android.content.Context;

import androidx.annotation.Keep;

import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.core.EvaluateManager;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvaluateParam;

import app.config3.EvLog;
import app.config3.EvaluateConfig;

@Keep
public class EvaluateService {

    /**
     * Created with double-checked locking in getService; volatile makes a fully built instance
     * visible to other threads.
     */
    public static volatile EvaluateService mInstance;
    /**
     * Static and set only by init, so it stays null until init has run.
     */
    public static Context mAppContext;
    public boolean mDebug;

    public static EvaluateService getService() {
        if (mInstance == null) {
            synchronized (EvaluateService.class) {
                if (mInstance == null) {
                    mInstance = new EvaluateService();
                }
            }
        }
        return mInstance;
    }


    /**
     * Holding the application context rather than the given one avoids keeping an Activity
     * reachable. The debug flag is copied into the global EvaluateConfig as well.
     */
    public void init(Context context, boolean isDebug) {
        mDebug = isDebug;
        EvaluateConfig.debugEnabled = isDebug;
        mAppContext = context.getApplicationContext();
    }

    public boolean start(EvaluateParam param, EvaluateCallback callback) {
        return start(param, callback, null);
    }

    /**
     * True only means the manager's start returned without throwing; the exception itself is
     * dropped.
     */
    public boolean start(EvaluateParam param, EvaluateCallback callback, UploadCallback uploadCallback) {
        try {
            EvaluateManager.getInstance().start(param, callback, uploadCallback);
            EvLog.logDebug("EvaluateService", "start");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean stop() {
        try {
            EvaluateManager.getInstance().stop();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void reset() {
        EvaluateManager.getInstance().reset();
    }

    /**
     * Static and global: it replaces the tracking listener used by every service caller.
     */
    public static void setTrakListener(TrackListener listener) {
        Constants.chivoxTrakListener = listener;
    }

    public boolean feedAudio(short[] audioData) {
        try {
            return EvaluateManager.getInstance().feedAudio(audioData);
        } catch (Exception e) {
            return false;
        }
    }

    public int getStatus() {
        return EvaluateManager.getInstance().getStatus();
    }
}
