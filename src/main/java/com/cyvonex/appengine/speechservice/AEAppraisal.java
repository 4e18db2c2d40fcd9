/*
 * Wraps one shared EvaluateService for the page. init stores the speech service, and optionally
 * the app id and user; startAi builds an EvaluateParam and hands this object to start as the
 * callback. feedAudio, stop and reset pass straight through to the service. Each callback event
 * becomes a message sent through the stored speech service, so events before init are dropped.
 */
package com.cyvonex.appengine.speechservice;

import android.content.Context;

import app.config3.EvaluateConfig;

import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room's speech evaluator: runs the page's evaluations on the app's EvaluateService (started by the
 * Application) and answers the page through the speech service as AERoomKit/aispeecheva {action, data}:
 * start, volume {volume}, stop, result {score, recognition, tips, isLast, serverResult}, error {errormsg,
 * errorcode}.
 */
public class AEAppraisal implements EvaluateCallback {
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static AEAppraisal instance;
    private AESpeechService service;
    /**
     * Null until the four-argument init runs; each evaluation started afterwards carries it.
     */
    private String userId;

    public static synchronized AEAppraisal getInstance(Context context) {
        if (instance == null) {
            instance = new AEAppraisal();
        }
        return instance;
    }

    /** Ties the evaluator's answers to the room's speech service. */
    public void init(boolean debug, AESpeechService service) {
        // A later call replaces the service, so answers go to whichever room initialised last.
        this.service = service;
    }

    /** As init(debug, service), with the page's evaluation app (the service's) and user (each evaluation's). */
    public void init(AESpeechService service, boolean debug, String appId, String userId) {
        init(debug, service);
        // EvaluateConfig.appId is static, so the id applies to every evaluation started
        // afterwards, from any caller.
        EvaluateConfig.appId = appId;
        this.userId = userId;
    }

    public boolean startAi(String text, boolean willFeedAudio, RefTextType type, boolean asr, boolean useMp3,
                           String keyWords, boolean sensitive) {
        EvaluateParam param = new EvaluateParam(text);
        param.setRefTextType(type);
        param.setWillFeedAudio(willFeedAudio);
        param.setUseMp3(useMp3);
        param.setKeyWords(keyWords);
        param.setNeedSensitiveFilter(sensitive);
        param.setUserId(userId);
        // Returns the service's answer to start; this object receives the events of that
        // evaluation.
        return EvaluateService.getService().start(param, this);
    }

    public boolean feedAudio(short[] audio) {
        return EvaluateService.getService().feedAudio(audio);
    }

    public void stop() {
        EvaluateService.getService().stop();
    }

    public void reset() {
        EvaluateService.getService().reset();
    }

    private void answer(String action, JSONObject data) {
        if (service == null) {
            return;
        }
        // Example: answer("volume", {volume: 0.5}) sends {action: "volume", data: {volume: 0.5}};
        // start and stop send only the action because their data is null.
        JSONObject message = new JSONObject();
        try {
            message.put("action", action);
            if (data != null) {
                message.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        service.serviceCallback("AERoomKit", "aispeecheva", message, new AENativeCallback());
    }

    @Override
    public void onError(EvError error) {
        JSONObject data = new JSONObject();
        try {
            // A null message or code leaves its key out, since org.json's put drops null values.
            data.put("errormsg", error.getMessage());
            data.put("errorcode", error.getCode());
        } catch (JSONException ignored) {
        }
        answer("error", data);
    }

    @Override
    public void onRecordStart() {
        answer("start", null);
    }

    @Override
    public void onRecordStop() {
        answer("stop", null);
    }

    @Override
    public void onVolume(float volume) {
        JSONObject data = new JSONObject();
        try {
            data.put("volume", volume);
        } catch (JSONException ignored) {
        }
        answer("volume", data);
    }

    @Override
    public void onResult(EvResult result) {
        JSONObject data = new JSONObject();
        try {
            // Fields are put in order: a null one is left out, and a failing put skips the fields
            // after it, but the result is still sent.
            data.put("score", result.score);
            data.put("recognition", result.recognitionStr);
            data.put("tips", result.tips);
            data.put("isLast", result.isLast);
            data.put("serverResult", result.serverResult);
        } catch (JSONException ignored) {
        }
        answer("result", data);
    }
}
