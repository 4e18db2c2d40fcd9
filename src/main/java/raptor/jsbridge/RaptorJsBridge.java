/*
 * Bridges page JavaScript to the engine returned by RaptorEngine.getInstance(). JavaScript calls
 * callNative with a method name and a content string. The name selects one engine call, and
 * content is either passed through as a raw string or parsed as JSON to pull out typed arguments.
 * Replies and events go back as JSON strings through the JsCallBack given to the constructor:
 * getVersion answers directly, and registerReceiveFromNative installs a RaptorEventForwarder that
 * turns engine callbacks into messages, each naming its kind under the key "method".
 */
package raptor.jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.raptor.RaptorEngine;
import app.raptor.util.RaptorLog;

import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.web.JsCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js与native交互的实现类
 */

public class RaptorJsBridge {

    /**
     * Null until JavaScript first sends registerReceiveFromNative. The null check turns later
     * registration requests into no-ops, so each callback type is registered once per bridge.
     */
    public RaptorEventForwarder callbackForwarder;

    /**
     * Method names that JavaScript passes as type. callNative compares against them with equals,
     * so case and spelling must match exactly.
     */
    public static final String registerReceiveFromNative = "registerReceiveFromNative";
    public static final String createEngine = "createEngine";
    public static final String setHostAddress = "setHostAddress";
    public static final String startClassroom = "startClassroom";
    public static final String initClassroom = "initClassroom";
    public static final String cameraCtrl = "cameraCtrl";
    public static final String speakerCtrl = "speakerCtrl";
    public static final String sendSignalMsg = "sendSignalMsg";
    public static final String roomCtrl = "roomCtrl";
    public static final String exitClassroom = "exitClassroom";
    public static final String destroyEngine = "destroyEngine";
    public static final String setAccessToken = "setAccessToken";
    public static final String externalCtrl = "externalCtrl";
    public static final String getVersion = "getVersion";
    public static final String setSpeakerMediaMode = "setSpeakerMediaMode";
    public static final String setProxy = "setProxy";
    public static final String micCtrl = "micCtrl";
    public static final String setQOEMode = "setQOEMode";
    public static final String setSdkMode = "setSdkMode";

    /**
     * Destination of every message back to JavaScript, including those sent by the forwarder.
     */
    public JsCallBack jsCallBack;

    public RaptorJsBridge(@NonNull JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    /**
     * A null or empty type throws, and an unrecognized type does nothing. Malformed JSON content
     * in the parsing branches throws JSONException, which is printed and ends the call without
     * reaching the engine.
     */
    public void callNative(String type, String content) {
        RaptorLog.debug("ray1 js type = " + type + " ; content = " + content);
        if (TextUtils.isEmpty(type)) {
            throw new NullPointerException("js call native method param : method name is " + type);
        }
        IRaptor raptorInstance = RaptorEngine.getInstance();
        try {
            if (type.equals(createEngine)) {
                // Example: content {"apptype":1,"roomtype":2} calls createEngine(1, 2). A missing
                // key becomes 0.
                JSONObject jsonContent = new JSONObject(content);
                int apptype = getIntParam(jsonContent, "apptype");
                int roomType = getIntParam(jsonContent, "roomtype");
                raptorInstance.createEngine(apptype, roomType);
            } else if (type.equals(setHostAddress)) {          //配置服务器地址
                // Content goes to the engine as-is, here and in the other non-JSON branches. The
                // bridge does not inspect it.
                raptorInstance.setHostAddress(content);
            } else if (type.equals(initClassroom)) {
                raptorInstance.initClassroom(content);
            } else if (type.equals(startClassroom)) {
                raptorInstance.startClassroom(content);
            } else if (type.equals(getVersion)) {
                // Content is ignored. The reply {"method":"getVersionCallback","data":version} is
                // sent through jsCallBack before callNative returns.
                String version = raptorInstance.getVersion();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("method", "getVersionCallback");
                    jsonObject.put("data", version);
                    jsCallBack.callBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(setSdkMode)) {
                JSONObject jsonObject = new JSONObject(content);
                int mode = getIntParam(jsonObject, "mode");
                raptorInstance.setSdkMode(mode);
            } else if (type.equals(setQOEMode)) {
                JSONObject jsonObject = new JSONObject(content);
                // enable is read as a number: 0 or a missing key gives false, and any other value,
                // e.g. 2, gives true.
                boolean enable = getBoolParam(jsonObject, "enable");
                raptorInstance.setQOEMode(enable);
            } else if (type.equals(setAccessToken)) {
                raptorInstance.setAccessToken(content);
            } else if (type.equals(setSpeakerMediaMode)) {
                //content = {"enable":0}
                JSONObject jsonObject = new JSONObject(content);
                boolean enable = getBoolParam(jsonObject, "enable");
                raptorInstance.setSpeakerMediaMode(enable);
            } else if (type.equals(setProxy)) {
                JSONObject jsonObject = new JSONObject(content);
                // Missing fields fall back to false, an empty string and port 0, so {"flag":0}
                // alone is passed on as setPROXY(false, "", 0).
                boolean flag = getBoolParam(jsonObject, "flag");
                String ip = getStringParam(jsonObject, "ip");
                int port = getIntParam(jsonObject, "port");
                raptorInstance.setPROXY(flag, ip, port);
            } else if (type.equals(exitClassroom)) {
                raptorInstance.exitClassroom();
            } else if (type.equals(destroyEngine)) {
                raptorInstance.destroyEngine();
            } else if (type.equals(roomCtrl)) {
                raptorInstance.roomCtrl(content);
            } else if (type.equals(cameraCtrl)) {
                raptorInstance.cameraCtrl(content);
            } else if (type.equals(micCtrl)) {
                raptorInstance.micCtrl(content);
            } else if (type.equals(speakerCtrl)) {
                raptorInstance.speakerCtrl(content);
            } else if (type.equals(externalCtrl)) {
                raptorInstance.externalCtrl(content);
            } else if (type.equals(sendSignalMsg)) {
                raptorInstance.sendSignalMsg(content);
            } else if (type.equals(registerReceiveFromNative)) {
                // One forwarder object serves all six callback interfaces registered below, so
                // every event reaches JavaScript through the same jsCallBack.
                if (callbackForwarder == null) {
                    callbackForwarder = new RaptorEventForwarder(jsCallBack);
                    //注册 各种回调
                    raptorInstance.registerClassroomStateCallback(callbackForwarder);
                    raptorInstance.registerAppCmdCallback(callbackForwarder);
                    raptorInstance.registerCameraCtrlResponseCallback(callbackForwarder);
                    raptorInstance.registerMicCtrlResponseCallback(callbackForwarder);
                    raptorInstance.registerSpeakerCtrlResponseCallback(callbackForwarder);
                    raptorInstance.registerSignalCallback(callbackForwarder);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns engine callbacks into JSON messages for JavaScript. Each callback builds a fresh
     * object with the message kind under "method" and the payload under "data", then hands its
     * string to jsCallBack. A null jsCallBack makes it return silently, and a JSONException is
     * printed and the event dropped.
     */
    public class RaptorEventForwarder implements ClassroomStateCallback, CameraCtrlResponseCallback,
            MicCtrlResponseCallback, SpeakerCtrlResponseCallback, AppCmdCallback, SignalCallback, LogCallback {

        /**
         * Key that names the message kind in every outgoing object.
         */
        public static final String methodKey = "method";
        public JsCallBack jsCallBack;

        public RaptorEventForwarder(JsCallBack jsCallBack) {
            this.jsCallBack = jsCallBack;
        }

        @Override
        public void onClassroomState(String data) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Example output: {"method":"classroomStateCallback","data":"..."}. The engine's
                // string is stored as a JSON string value and is not parsed.
                jsonObject.put(methodKey, "classroomStateCallback");
                jsonObject.put("data", data);

                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraCtrlResponse(String data) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Camera, mic and speaker responses share this shape and differ only in the method
                // value.
                jsonObject.put(methodKey, "cameraCtrlResponseCallback");
                jsonObject.put("data", data);

                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMicCtrlResponse(String data) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(methodKey, "micCtrlResponseCallback");
                jsonObject.put("data", data);

                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakerCtrlResponse(String data) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(methodKey, "speakerCtrlResponseCallback");
                jsonObject.put("data", data);

                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAppData(String cmd, int seq, String data) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // App, remote-app and signal-state events add "cmd" and send the seq argument
                // under the key "error". For example, onAppData("x", 5, "d") sends
                // {"method":"appCmdCallback","cmd":"x","data":"d","error":5}.
                jsonObject.put(methodKey, "appCmdCallback");
                jsonObject.put("cmd", cmd);
                jsonObject.put("data", data);
                jsonObject.put("error", seq);

                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteAppData(String cmd, int seq, String data) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Remote app data goes out under the kind signalMsgCallback rather than an
                // app-data name.
                jsonObject.put(methodKey, "signalMsgCallback");
                jsonObject.put("cmd", cmd);
                jsonObject.put("data", data);
                jsonObject.put("error", seq);

                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSignalState(String cmd, int seq, String data) {
            if (jsCallBack == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(methodKey, "signalStateCallback");
                jsonObject.put("cmd", cmd);
                jsonObject.put("data", data);
                jsonObject.put("error", seq);

                jsCallBack.callBack(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sc(String tag, String message) {
            RaptorLog.debug(tag, message);
        }
    }


    /**
     * Returns 0 for a null object. optInt also returns the 0 fallback when the key is missing or
     * its value cannot be read as a number.
     */
    private int getIntParam(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }
        return jsonObject.optInt(key, 0);
    }

    /**
     * Returns an empty string for a null object or a missing key.
     */
    private String getStringParam(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * Reads the key as an int and treats any nonzero value as true, so flags arrive as JSON
     * numbers such as 1. A null object or missing key gives false.
     */
    public boolean getBoolParam(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        } else {
            return (jsonObject.optInt(key, 0) != 0);
        }
    }
}
