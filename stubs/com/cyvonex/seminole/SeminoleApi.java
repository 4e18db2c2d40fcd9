/* Stand-in for the maker's native RTC engine (the seminole SDK: a Java face over native libraries, not in
   the tree and not served). No network and no media of its own: it keeps the classroom's state, and
   answers each classroom and control call through the observers the app sets, on the event loop the app
   hands it, as the native engine calls back. Classroom states: INIT_CLASSROOM_END,
   START_CLASSROOM_END (joined), EXIT_CLASSROOM_END (left), RELEASE_CLASSROOM_END (engine destroyed), each
   prefixed VK_CLASSROOM_STATE_, or INIT_CLASSROOM_ERROR / START_CLASSROOM_ERROR when the call cannot run.
   A control command {"action":"openMic",...} is answered {"type":"OPEN_MIC","code":0,"data":{its other
   fields}}; outside a started classroom the code is 2, a command that is no JSON with an action gets 1.
   Nothing plays here, so a started audio effect or mixing reports its end at once. Frames the app sends
   come back as the local stream "preview"; a signal message is answered with its sending state. */
package com.cyvonex.seminole;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SeminoleApi {
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_COMMAND = 1;
    public static final int CODE_NOT_IN_CLASSROOM = 2;
    public static final String LOCAL_STREAM = "preview";

    private static final Map<ConfigParams, String> envParams = new EnumMap<>(ConfigParams.class);

    public final AppType appType;
    private final ISLogger logger;
    private final ISEventLooper looper;
    private final SignalApi signalApi = new SignalApi();
    private ISApiObserver apiObserver;
    private ISAudioObserver audioObserver;
    private ISVideoObserver videoObserver;
    private ISSignalObserver signalObserver;
    private ISNetworkObserver networkObserver;
    public String hostAddress;
    public boolean initialized, started, destroyed;

    private SeminoleApi(AppType appType, ClassroomType classroomType, ISLogger logger, ISEventLooper looper) {
        this.appType = appType;
        this.logger = logger;
        this.looper = looper;
    }

    public static SeminoleApi createEngine(AppType appType, ClassroomType classroomType, ISLogger logger, ISEventLooper looper) {
        return new SeminoleApi(appType, classroomType, logger, looper);
    }

    public static String getVersion() {
        return "2.3.9.43";
    }

    public static String getEnvParams(ConfigParams param) {
        synchronized (envParams) {
            return envParams.get(param);
        }
    }

    public static void setEnvParams(ConfigParams param, String value) {
        synchronized (envParams) {
            envParams.put(param, value);
        }
    }

    public static void setDebug(int level) {
    }

    public static void setFaceEngineMode(boolean enabled) {
    }

    public static void setQOEMode(boolean enabled) {
    }

    public static void setSpeakerMediaMode(boolean enabled) {
    }

    public static void setSdkMode(SdkMode mode) {
    }

    public void setApiObserver(ISApiObserver observer) {
        apiObserver = observer;
    }

    public void setAudioObserver(ISAudioObserver observer) {
        audioObserver = observer;
    }

    public void setVideoObserver(ISVideoObserver observer) {
        videoObserver = observer;
    }

    public void setSignalObserver(ISSignalObserver observer) {
        signalObserver = observer;
    }

    public void setNetworkObserver(ISNetworkObserver observer) {
        networkObserver = observer;
    }

    public SignalApi getSinalInstance() {
        return signalApi;
    }

    public boolean setHostAddress(String uri) {
        if (destroyed || uri == null || uri.isEmpty()) {
            return false;
        }
        hostAddress = uri;
        return true;
    }

    public boolean setAccessToken(String token) {
        if (destroyed || token == null || token.isEmpty()) {
            return false;
        }
        return true;
    }

    public void setProxy(boolean enabled, String host, int port) {
    }

    /** Needs a host address and the classroom's info. */
    public boolean initClassroom(String info) {
        initialized = !destroyed && hostAddress != null && info != null && !info.isEmpty();
        classroomState(initialized ? "INIT_CLASSROOM_END" : "INIT_CLASSROOM_ERROR");
        return initialized;
    }

    /** Joins the classroom initClassroom set up. */
    public boolean startClassroom(String info) {
        started = initialized && !destroyed;
        if (started) {
            post(() -> {
                if (networkObserver != null) {
                    networkObserver.onConnectionState(LinkState.CONNECTED, hostAddress);
                }
            });
        }
        classroomState(started ? "START_CLASSROOM_END" : "START_CLASSROOM_ERROR");
        return started;
    }

    public void exitClassroom() {
        started = false;
        initialized = false;
        post(() -> {
            if (networkObserver != null) {
                networkObserver.onConnectionState(LinkState.UNCONNECTED, hostAddress);
            }
        });
        classroomState("EXIT_CLASSROOM_END");
    }

    public boolean destroyEngine() {
        if (destroyed) {
            return false;
        }
        started = false;
        initialized = false;
        destroyed = true;
        classroomState("RELEASE_CLASSROOM_END");
        return true;
    }

    public void micCtrl(String command) {
        String[] answers = answer(command);
        post(() -> {
            for (String a : answers) {
                if (apiObserver != null) apiObserver.onMicCtrlResponse(a);
            }
        });
    }

    public void speakerCtrl(String command) {
        String[] answers = answer(command);
        post(() -> {
            for (String a : answers) {
                if (apiObserver != null) apiObserver.onSpeakerCtrlResponse(a);
            }
        });
    }

    public void cameraCtrl(String command) {
        String[] answers = answer(command);
        post(() -> {
            for (String a : answers) {
                if (apiObserver != null) apiObserver.onCameraCtrlResponse(a);
            }
        });
    }

    public void roomCtrl(String command) {
        log("roomCtrl " + command);
    }

    public void externalCtrl(String command) {
        log("externalCtrl " + command);
    }

    public void setAppStatus(String status) {
    }

    public void setNetworkStatus(String status) {
    }

    public void setQoeEvent(String event) {
        log("qoe " + event);
    }

    public void testEntry(String event) {
        log("testEntry " + event);
    }

    /** A signal message goes out only from a started classroom: its state is 0 then, else the not-in-classroom code. */
    public void sendSignalMsg(String msg) {
        String id = "";
        try {
            id = new JSONObject(msg).optString("msgid", "");
        } catch (JSONException | NullPointerException ignored) {
        }
        String msgId = id;
        int code = started ? CODE_OK : CODE_NOT_IN_CLASSROOM;
        post(() -> {
            if (signalObserver != null) signalObserver.onSignalState(msgId, code, msg);
        });
    }

    public void sendAudioFrame(ISAudioFrame frame) {
        post(() -> {
            if (audioObserver != null) audioObserver.onRemoteAudioFrame(LOCAL_STREAM, frame);
        });
    }

    public void sendVideoFrame(int width, int height, int rotation, ISVideoFrame frame) {
        ISVideoFrame local = new ISVideoFrame(width, height, rotation, frame.getMFaceCount(), frame.getMBuffer());
        post(() -> {
            if (videoObserver != null) {
                videoObserver.onPriviewVideoFrame(LOCAL_STREAM, videoObserver.onPreProcessPriviewVideoFrame(LOCAL_STREAM, local));
            }
        });
    }

    private void classroomState(String state) {
        post(() -> {
            if (apiObserver != null) apiObserver.onClassroomState("VK_CLASSROOM_STATE_" + state);
        });
    }

    /** The answers to a control command: its state, then the end of what it started, as nothing plays here. */
    private String[] answer(String command) {
        JSONObject data;
        String action;
        try {
            data = new JSONObject(command);
            action = data.getString("action");
        } catch (JSONException | NullPointerException e) {
            return new String[]{response("ERROR", CODE_BAD_COMMAND, new JSONObject())};
        }
        data.remove("action");
        int code = started ? CODE_OK : CODE_NOT_IN_CLASSROOM;
        String type = action.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
        if (code == CODE_OK && "playAudioEffect".equals(action)) {
            String end = response("AUDIO_EFFECT_FINISHED", code, data);
            return data.optBoolean("status") ? new String[]{response(type, code, data), end} : new String[]{end};
        }
        if (code == CODE_OK && "startMixing".equals(action)) {
            return new String[]{response(type, code, data), response("MIXING_FINISHED", code, data)};
        }
        return new String[]{response(type, code, data)};
    }

    private static String response(String type, int code, JSONObject data) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("code", code);
        map.put("data", data);
        return new JSONObject(map).toString();
    }

    private void log(String msg) {
        if (logger != null) {
            logger.info("seminole", msg);
        }
    }

    /** Callbacks run on the app's event loop, as the native engine posts them. */
    private void post(Runnable callback) {
        if (looper == null) {
            callback.run();
            return;
        }
        looper.post(new ISAsyncWorker() {
            @Override
            public void execute() {
                callback.run();
            }
        });
    }
}
