/*
 * Serves one room in several roles: the controller hands it the page's commands and inner
 * requests, the raptor bridge hands it engine events as JSON, and the engine hands it frames once
 * createEngine has registered it. Everything it sends out goes through the bound controller, so
 * before bindController runs, page messages and inner calls are dropped without notice.
 * controller, audioCallback, videoCallback and pcmOn are the state these paths share; release
 * clears the two callbacks but keeps the controller.
 */
package com.cyvonex.appengine.raptorservice;

import android.text.TextUtils;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AEBindService;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.raptor.web.JsCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.raptor.RaptorEngine;
import raptor.jsbridge.RaptorJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room's RTC service. The page's callNative commands go through the raptor JS bridge to the
 * engine, and the engine's events come back to the page as AERoomKit/&lt;method&gt; messages; the
 * mic and speaker answers also go to the services that ask (inner onMicCtrlResponse and
 * onSpeakerCtrlResponse). The engine's audio goes to the audio callback (raw PCM only while
 * switchPcm has it on), its video to the video callback.
 */
public class AERaptorService implements AECommonService, AEInnerService, AEBindService, JsCallBack,
        AudioDataCallBack, VideoDataCallBack {

    public AEControllerInterface controller;
    public RaptorJsBridge jsBridge = new RaptorJsBridge(this);
    /**
     * The app role (IRaptor.AppRole) createEngine takes when the page's command names none.
     */
    public String apptype = String.valueOf(IRaptor.AppRole.APP_PARENT);
    public AEAudioFrameCallback audioCallback;
    public AEVideoFrameCallback videoCallback;
    /**
     * Gates only the raw PCM frames, while volume reports and video pass regardless; switchPcm
     * sets it and inner_exitRoom resets it to false.
     */
    public boolean pcmOn;

    /**
     * Must hold an integer string for withAppType to add it; otherwise createEngine content goes
     * to the bridge unchanged.
     */
    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    @Override
    public void setAudioCallback(AEAudioFrameCallback callback) {
        audioCallback = callback;
    }

    @Override
    public void setVideoCallback(AEVideoFrameCallback callback) {
        videoCallback = callback;
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    @Override
    public Set<String> serviceNames() {
        Set<String> methods = new HashSet<>();
        methods.add("callNative");
        return methods;
    }

    @Override
    public Set<String> innerServiceNames() {
        Set<String> methods = new HashSet<>();
        methods.add("inner_exitRoom");
        methods.add("micCtrl");
        methods.add("speakerCtrl");
        methods.add("switchPcm");
        return methods;
    }

    /**
     * Commands without an engine (all but createEngine, getVersion and the static modes) throw
     * from the engine, and the controller drops them.
     */
    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback) {
        // A missing type matches neither branch below and is handed to the bridge as null.
        String type = params.get("type");
        String content = params.get("content");
        // the page's volume reports go to the audio callback
        if ("volume".equals(type)) {
            if (audioCallback != null) {
                audioCallback.openVolume(content);
            }
            return;
        }
        // Only createEngine has its content rewritten, to carry this service's app role when the
        // page left the role out.
        if (RaptorJsBridge.createEngine.equals(type)) {
            content = withAppType(content);
        }
        jsBridge.callNative(type, content);
        // Frame callbacks are registered only after the bridge has handled the createEngine
        // command, on whatever instance getInstance returns at that point.
        IRaptor raptor = RaptorEngine.getInstance();
        if (RaptorJsBridge.createEngine.equals(type)) {
            raptor.registerAudioDataCallBack(this);
            raptor.registerVideoDataCallBack(this);
        } else if (RaptorJsBridge.startClassroom.equals(type) && !TextUtils.isEmpty(AEAccount.StudentId)) {
            // the local stream is shown in the view of the student's uid
            Map<String, Object> user = new HashMap<>();
            user.put("mid", AEAccount.StudentId);
            innerInvokeServiceWithMethod("setUserId", user, null);
        }
    }

    private String withAppType(String content) {
        try {
            // Example: content {"room":"a"} with apptype "3" becomes {"room":"a","apptype":3}, the
            // role as a number; content that already has apptype, or an empty apptype, is only
            // re-serialised.
            JSONObject json = new JSONObject(content);
            if (!json.has("apptype") && !TextUtils.isEmpty(apptype)) {
                json.put("apptype", Integer.parseInt(apptype));
            }
            return json.toString();
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            return content;
        }
    }

    @Override
    public void callBack(String json) {
        try {
            // Each event first goes to the page as AERoomKit/<method> with the whole message as
            // params; the two control answers then also go out as inner calls carrying the data
            // field as a string, empty when absent.
            JSONObject message = new JSONObject(json);
            String method = message.getString("method");
            serviceCallback("AERoomKit", method, message, new AENativeCallback());
            if ("micCtrlResponseCallback".equals(method)) {
                innerAnswer("onMicCtrlResponse", message.optString("data"));
            } else if ("speakerCtrlResponseCallback".equals(method)) {
                innerAnswer("onSpeakerCtrlResponse", message.optString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void innerAnswer(String method, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        innerInvokeServiceWithMethod(method, params, null);
    }

    @Override
    public void innerServiceCallback(String method, Map<String, Object> params, AEInnerCallback callback) {
        // Engine calls below happen only while isRaptorInit reports it ready; otherwise micCtrl
        // and speakerCtrl are dropped without any answer.
        RaptorEngine raptor = (RaptorEngine) RaptorEngine.getInstance();
        switch (method) {
            case "inner_exitRoom": {
                // the room leaves only in the callback, so it is answered with or without an engine
                boolean destroyed = false;
                if (raptor.isRaptorInit()) {
                    raptor.exitClassroom();
                    destroyed = raptor.destroyEngine();
                }
                // A later room therefore starts without raw audio until switchPcm is sent again.
                pcmOn = false;
                Map<String, String> result = new HashMap<>();
                // "true" only when an initialised engine reported itself destroyed; without an
                // engine the answer is "false".
                result.put("data", String.valueOf(destroyed));
                if (callback != null) {
                    callback.executeCallback(result);
                }
                break;
            }
            case "micCtrl":
                if (raptor.isRaptorInit()) {
                    // data must hold a String, the same form innerAnswer sends.
                    raptor.micCtrl((String) params.get("data"));
                }
                break;
            case "speakerCtrl":
                if (raptor.isRaptorInit()) {
                    raptor.speakerCtrl((String) params.get("data"));
                }
                break;
            case "switchPcm":
                // Only a Boolean TRUE turns PCM on; the string "true", null or a missing key turn
                // it off.
                pcmOn = Boolean.TRUE.equals(params.get("data"));
                break;
            // Names outside these four are ignored.
            default:
        }
    }

    @Override
    public void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback) {
        // Unbound, the call is dropped and its callback never runs.
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(method, params, callback);
        }
    }

    @Override
    public void serviceCallback(String module, String method, Object params, AENativeCallback callback) {
        // Unbound, the message is lost and its callback never runs.
        if (controller != null) {
            controller.serviceCallback(module, method, params, callback);
        }
    }

    /**
     * The room is gone: engine events no longer reach the page, frames no longer reach the
     * callbacks.
     */
    @Override
    public void release() {
        // Nothing here unregisters from the engine; with both callbacks null the frame methods
        // below pass nothing on.
        if (jsBridge.callbackForwarder != null) {
            jsBridge.callbackForwarder.jsCallBack = null;
        }
        audioCallback = null;
        videoCallback = null;
    }

    @Override
    public void onRemoteAudioFrame(String cid, byte[] data) {
        // Raw frames pass only while switchPcm has PCM on and an audio callback is set.
        if (pcmOn && audioCallback != null) {
            audioCallback.onRemoteAudioFrame(cid, data);
        }
    }

    @Override
    public void onRemoteAudioVolume(String cid, int volume) {
        // Volume reports are not gated by pcmOn.
        if (audioCallback != null) {
            audioCallback.onRemoteAudioVolume(cid, volume);
        }
    }

    @Override
    public void onPriviewVideoFrame(String cid, byte[] data, int width, int height) {
        if (videoCallback != null) {
            videoCallback.onPreViewVideoFrame(cid, data, width, height);
        }
    }

    @Override
    public void onRemoteVideoFrame(String cid, byte[] data, int width, int height) {
        if (videoCallback != null) {
            videoCallback.onRemoteVideoFrame(cid, data, width, height);
        }
    }

    @Override
    public void onRemoteVideoTimeout(String uid, long noVideoTime) {
        // Only logged: neither the page nor the video callback hears of it.
        Vklogger.e("ENGINE_CLASSROOM_TAG:no video from " + uid + " for " + noVideoTime + " ms");
    }
}
