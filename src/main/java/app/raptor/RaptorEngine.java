/*
 * Wraps a native classroom SDK engine behind IRaptor as one shared instance. createEngine builds
 * the engine, attaches five observers that all feed one callback adapter, then applies a log level
 * and any JVM proxy; most other calls forward to the engine and throw until it exists, while a few
 * static settings work without one. Listeners registered by the app sit in fields that static
 * accessors read back for a given engine. A stall detector, guarded by stateLock, is rebuilt by
 * initClassroom and startClassroom, fed through detectInterruptFor, and released on exitClassroom
 * or destroyEngine.
 */
package app.raptor;

import android.text.TextUtils;

import app.raptor.util.RaptorLog;

import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.InterruptDetector;
import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.raptor.observer.SeminoleAPiObserver;
import com.cyvonex.raptor.observer.SeminoleAudioObserver;
import com.cyvonex.raptor.observer.SeminoleNetworkObserver;
import com.cyvonex.raptor.observer.SeminoleSignalObserver;
import com.cyvonex.raptor.observer.SeminoleVKEventLoop;
import com.cyvonex.raptor.observer.SeminoleVKLog;
import com.cyvonex.raptor.observer.SeminoleVideoObserver;
import com.cyvonex.seminole.AppType;
import com.cyvonex.seminole.ClassroomType;
import com.cyvonex.seminole.ConfigParams;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;
import com.cyvonex.seminole.SdkMode;
import com.cyvonex.seminole.SeminoleApi;
import com.cyvonex.seminole.SignalApi;

public class RaptorEngine  implements IRaptor {

    static {
        // The native libraries load when the class initialises, before INSTANCE is built below; if
        // any fails to load, class initialisation fails and no instance is ever handed out.
        System.loadLibrary("seminolesdk");
        System.loadLibrary("agora-rtc-sdk-jni");
        System.loadLibrary("VipkRtcEngine");
        System.loadLibrary("device-manager");
        System.loadLibrary("trtckit");
    }
    public static final int LOG_LEVEL = 3;
    /**
     * Created eagerly during class initialisation, after the static block, so the libraries are
     * already loaded when the constructor and field initialisers run.
     */
    public static final IRaptor INSTANCE = new RaptorEngine();

    /**
     * Null until createEngine and again after destroyEngine; requireApi guards most calls on this
     * field.
     */
    public SeminoleApi seminoleApi;

    public InterruptDetector interruptDetector;
    /**
     * Guards every read and write of interruptDetector; intrinsic locks are reentrant, so reset
     * can call releaseInterruptDetector while already holding it.
     */
    public Object stateLock = new Object();

    /**
     * Handed to the log, event loop and all five observers in createEngine, so every engine event
     * funnels through this one object.
     */
    public SeminoleCallBack seminoleCallBack = new SeminoleCallbackAdapter(this);

    public VideoDataCallBack videoDataCallback;
    public AudioDataCallBack audioDataCallback;

    public ClassroomStateCallback classroomStateCallback;

    public CameraCtrlResponseCallback cameraCtrlCallback;
    public MicCtrlResponseCallback micCtrlCallback;
    public SpeakerCtrlResponseCallback speakerCtrlCallback;
    public AppCmdCallback appCmdCallback;

    public SignalCallback signalCallback;

    public LogCallback logCallback;
    public NetWorkCallBack netWorkCallback;

    /**
     * Passed to the detector for each user added in detectInterrupt.
     */
    public InterruptDetector.IInterruptListener interruptListener = new InterruptListenerAdapter(this);

    /**
     * Returns the same object on every call; the engine inside it may still be null until
     * createEngine runs.
     */
    public static synchronized IRaptor getInstance() {
        return INSTANCE;
    }

    @Override
    public void cameraCtrl(String param) {
        requireApi(seminoleApi);

        seminoleApi.cameraCtrl(param);
    }

    @Override
    public void createEngine(int appType, int classroomType) {
        // A repeat call is logged, and the previous engine is destroyed before the new one
        // replaces the field. Its observer is detached first, so that its release state does not
        // clear the field once the new engine is in it.
        if (seminoleApi != null) {
            RaptorLog.debug("ray", "createEngine 多次调用");
            seminoleApi.setApiObserver(null);
            destroyEngine();
        }


        // These two are built before the engine exists because SeminoleApi.createEngine takes them
        // as arguments.
        SeminoleVKLog seminoleVKLog = new SeminoleVKLog(seminoleCallBack);
        SeminoleVKEventLoop eventLoop = new SeminoleVKEventLoop(seminoleCallBack);
        // Unknown codes fall back to defaults: for example appType 7 gives APP_PARENT and
        // classroomType 7 gives CLASSROOM_ALTAR.
        AppType at = toAppType(appType);
        ClassroomType ct = toClassroomType(classroomType);
        RaptorLog.debug("ray", "create seminole");
        // Static factory; on a repeat call this replaces the engine destroyed above.
        seminoleApi = SeminoleApi.createEngine(at, ct, seminoleVKLog, eventLoop);

        if (seminoleApi != null) {
            // Success is logged only when a non-null engine came back.
            RaptorLog.debug("ray", "create seminole success");
        }
        SeminoleAPiObserver apiObeserver = new SeminoleAPiObserver(seminoleCallBack);
        SeminoleAudioObserver audioObeserver = new SeminoleAudioObserver(seminoleCallBack);
        SeminoleVideoObserver videoObeserver = new SeminoleVideoObserver(seminoleCallBack);
        SeminoleSignalObserver signalObeserver = new SeminoleSignalObserver(seminoleCallBack);
        SeminoleNetworkObserver netObeserver = new SeminoleNetworkObserver(seminoleCallBack);

        // The observers are attached only after the field is set, so their callbacks can reach
        // this engine through seminoleCallBack.
        seminoleApi.setApiObserver(apiObeserver);
        seminoleApi.setAudioObserver(audioObeserver);
        seminoleApi.setVideoObserver(videoObeserver);
        seminoleApi.setSignalObserver(signalObeserver);
        seminoleApi.setNetworkObserver(netObeserver);

        int logLevel = 5;
        // setDebug returns early while seminoleApi is null, so this has to run after the engine is
        // assigned.
        setDebug(logLevel);

        // Runs last, once the engine exists, because applyProxyFromSystem only applies a proxy to
        // a non-null engine.
        applyProxyFromSystem();

    }

    @Override
    public boolean destroyEngine() {
        RaptorLog.debug("ray", "destroyEngine seminole");
        // With no engine this throws before the detector is touched. The field is cleared after
        // destroy, so later requireApi checks throw.
        requireApi(seminoleApi);
        // The detector is stopped before the engine is torn down, so the guarded state no longer
        // refers to a classroom on a dead engine.
        releaseInterruptDetector();
        boolean ret = seminoleApi.destroyEngine();
        seminoleApi = null;

        return ret;
    }

    @Override
    public void exitClassroom() {
        requireApi(seminoleApi);
        seminoleApi.exitClassroom();
        // Released after the exit call; from here on detectInterrupt does nothing until
        // initClassroom or startClassroom builds a new detector.
        releaseInterruptDetector();
    }

    @Override
    public void externalCtrl(String data) {
        requireApi(seminoleApi);
        seminoleApi.externalCtrl(data);
    }

    @Override
    public String getEnvParams(ConfigParams param) {
        // Static call, so it works before createEngine, unlike setEnvParams below, which demands
        // an engine first.
        return SeminoleApi.getEnvParams(param);
    }

    @Override
    public SignalApi getSignalInstance() {
        requireApi(seminoleApi);
        return seminoleApi.getSinalInstance();
    }

    @Override
    public String getVersion() {
      // Needs no engine and can be called before createEngine.
      return SeminoleApi.getVersion();
    }

    @Override
    public boolean initClassroom(String params) {
        requireApi(seminoleApi);
        // A new detector is set up before the classroom is initialised, so stalls reported during
        // setup can be tracked.
        reset();
        return seminoleApi.initClassroom(params);
    }

    @Override
    public void micCtrl(String data) {
        requireApi(seminoleApi);
        seminoleApi.micCtrl(data);
    }

    @Override
    public void registerAppCmdCallback(AppCmdCallback callback) {
        requireApi(seminoleApi);
        // The registration methods demand an engine to exist, but the listener is stored on this
        // object rather than on the engine, so it remains in place after destroyEngine and a later
        // createEngine.
        this.appCmdCallback = callback;
    }

    @Override
    public void registerAudioDataCallBack(AudioDataCallBack callback) {
        requireApi(seminoleApi);
        this.audioDataCallback = callback;
    }

    @Override
    public void registerCameraCtrlResponseCallback(CameraCtrlResponseCallback callback) {
        requireApi(seminoleApi);
        this.cameraCtrlCallback = callback;
    }

    @Override
    public void registerClassroomStateCallback(ClassroomStateCallback callback) {
        requireApi(seminoleApi);
        this.classroomStateCallback = callback;
    }

    @Override
    public void registerLogCallback(LogCallback callback) {
        requireApi(seminoleApi);
        this.logCallback = callback;
    }

    @Override
    public void registerMicCtrlResponseCallback(MicCtrlResponseCallback callback) {
        requireApi(seminoleApi);
        this.micCtrlCallback = callback;
    }

    @Override
    public void registerSignalCallback(SignalCallback callback) {
        requireApi(seminoleApi);
        this.signalCallback = callback;
    }

    @Override
    public void registerSpeakerCtrlResponseCallback(SpeakerCtrlResponseCallback callback) {
        requireApi(seminoleApi);
        this.speakerCtrlCallback = callback;
    }

    @Override
    public void registerVideoDataCallBack(VideoDataCallBack callback) {
        requireApi(seminoleApi);
        this.videoDataCallback = callback;
    }

    @Override
    public void roomCtrl(String data) {
        requireApi(seminoleApi);
        seminoleApi.roomCtrl(data);
    }

    @Override
    public void sendAudioFrame(ISAudioFrame frame) {
        requireApi(seminoleApi);
        seminoleApi.sendAudioFrame(frame);
    }

    @Override
    public void sendSignalMsg(String msg) {
        requireApi(seminoleApi);
        seminoleApi.sendSignalMsg(msg);
    }

    @Override
    public void sendVideoFrame(int param1, int param2, int param3, ISVideoFrame videoData) {
        requireApi(seminoleApi);
        seminoleApi.sendVideoFrame(param1, param2, param3, videoData);
    }

    @Override
    public boolean setAccessToken(String token) {
        requireApi(seminoleApi);
        return seminoleApi.setAccessToken(token);
    }

    @Override
    public void setAppStatus(String param) {
        requireApi(seminoleApi);
        seminoleApi.setAppStatus(param);
    }

    @Override
    public void setDebug(int logLevel) {
        // Silently ignored before createEngine, unlike most calls, which throw.
        if (seminoleApi == null) {
            return;
        }
        SeminoleApi.setDebug(logLevel);
    }

    @Override
    public void setEnvParams(ConfigParams params, String value) {
        // Throws without an engine even though the setting itself is applied through a static
        // call.
        requireApi(this.seminoleApi);

        SeminoleApi.setEnvParams(params, value);
    }

    @Override
    public void setFaceEngineMode(boolean param) {
        // Static; applies with or without an engine.
        SeminoleApi.setFaceEngineMode(param);
    }

    @Override
    public boolean setHostAddress(String uri) {
        requireApi(seminoleApi);
        return seminoleApi.setHostAddress(uri);
    }

    @Override
    public void setNetworkStatus(String status) {
        requireApi(seminoleApi);
        seminoleApi.setNetworkStatus(status);
    }

    @Override
    public void setPROXY(boolean flush_proxy, String host, int port) {
        requireApi(seminoleApi);
        // Here the caller picks the flush flag; applyProxyFromSystem always passes true.
        seminoleApi.setProxy(flush_proxy, host, port);
    }

    @Override
    public void setQOEMode(boolean param) {
        SeminoleApi.setQOEMode(param);
    }

    @Override
    public void setQoeEvent(String map) {
        // Dropped without an engine instead of throwing, so events raised before createEngine or
        // after destroyEngine are lost.
        if (seminoleApi == null) {
            return;
        }
        seminoleApi.setQoeEvent(map);
    }

    @Override
    public void setSdkMode(int param) {
        SdkMode sdkMode= SdkMode.SDK_MODE_UNKNOWNS;
        // Maps 1 to normal, 2 to signal and 3 to media; any other value, such as 0, ends in
        // SDK_MODE_UNKNOWNS, and the mode is set statically with no engine needed.
        switch (param) {
            case 1:
                sdkMode = SdkMode.SDK_MODE_NORMAL;
                break;
            case 2:
                sdkMode = SdkMode.SDK_MODE_SIGNAL;
                break;
            case 3:
                sdkMode = SdkMode.SDK_MODE_MEDIA;
                break;
            default:
                sdkMode = SdkMode.SDK_MODE_UNKNOWNS;
                break;
        }
        SeminoleApi.setSdkMode(sdkMode);
    }

    @Override
    public void setSpeakerMediaMode(boolean param) {
        SeminoleApi.setSpeakerMediaMode(param);
    }

    @Override
    public void speakerCtrl(String data) {
        requireApi(seminoleApi);
        seminoleApi.speakerCtrl(data);
    }

    @Override
    public boolean startClassroom(String data) {
        requireApi(seminoleApi);
        reset();
        return seminoleApi.startClassroom(data);
    }

    @Override
    public void testEntry(String data) {
        requireApi(seminoleApi);
        seminoleApi.testEntry(data);

    }
    /**
     * Assigns the field directly and returns the same reference, bypassing the observer wiring in
     * createEngine and the detector handling in destroyEngine.
     */
    public static SeminoleApi setSeminoleApi(RaptorEngine re, SeminoleApi seminoleApi) {
          re.seminoleApi = seminoleApi;
          return seminoleApi;
    }

    /**
     * Static accessors that read the listeners stored on a given engine; each returns null if
     * nothing was registered.
     */
    public static SignalCallback getSignalCallback(RaptorEngine re) {
        return re.signalCallback;
    }

    public static LogCallback getLogCallback(RaptorEngine re) {
        return re.logCallback;
    }

    public static ClassroomStateCallback getClassroomStateCallback(RaptorEngine re) {
        return re.classroomStateCallback;
    }

    public static CameraCtrlResponseCallback getCameraCtrlCallback(RaptorEngine re) {
        return re.cameraCtrlCallback;
    }

    public static MicCtrlResponseCallback getMicCtrlCallback(RaptorEngine re) {
        return re.micCtrlCallback;
    }

    public static SpeakerCtrlResponseCallback getSpeakerCtrlCallback(RaptorEngine re) {
        return re.speakerCtrlCallback;
    }

    public static AppCmdCallback getAppCmdCallback(RaptorEngine re) {
        return re.appCmdCallback;
    }

    public static AudioDataCallBack getAudioDataCallback(RaptorEngine re) {
        return re.audioDataCallback;
    }

    public static VideoDataCallBack getVideoDataCallback(RaptorEngine re) {
        return re.videoDataCallback;
    }

    public static NetWorkCallBack getNetWorkCallback(RaptorEngine re) {
        return re.netWorkCallback;
    }

    public static void detectInterruptFor(RaptorEngine re, String userId) {
        // Static entry to the private detectInterrupt for code outside this class.
        re.detectInterrupt(userId);
    }




    private  ClassroomType toClassroomType(int type) {
        ClassroomType classroomType = ClassroomType.CLASSROOM_ALTAR;
        // 1 gives ALTAR, 2 INVOKER and 3 ALTAR_V2; any other code falls back to ALTAR.
        switch (type) {
            case 1:
                classroomType = ClassroomType.CLASSROOM_ALTAR;
                break;
            case 2:
                classroomType = ClassroomType.CLASSROOM_INVOKER;
                break;
            case 3:
                classroomType = ClassroomType.CLASSROOM_ALTAR_V2;
                break;
            default:
                classroomType = ClassroomType.CLASSROOM_ALTAR;
                break;
        }
        return classroomType;
    }

    private  AppType toAppType(int type) {
        AppType appType = AppType.APP_PARENT;
        // 1 gives teacher, 2 student and 3 parent; any other code, such as 0, falls back to
        // parent.
        switch (type) {
            case 1:
                appType = AppType.APP_TEACHER;
                break;
            case 2:
                appType = AppType.APP_STUDENT;
                break;
            case 3:
                appType = AppType.APP_PARENT;
                break;
            default:
                appType = AppType.APP_PARENT;
                break;
        }
        return appType;
    }



    /**
     * Reports only whether the engine field is set; both outcomes are logged at error level.
     */
    public boolean isRaptorInit() {
        if (seminoleApi == null) {
            RaptorLog.error("ray", "isRaptorInit---null");
            return false;
        }
        RaptorLog.error("ray", "isRaptorInit---seminole");
        return true;
    }

    /**
     * Checks its argument, not the field, so each caller passes the field it relies on; the
     * exception carries a fixed message.
     */
    public void requireApi(SeminoleApi seminoleApi) {
        if (seminoleApi == null) {
            throw new NullPointerException("seminoleApi is null");
        }
    }
    private void applyProxyFromSystem() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");

        // A missing port becomes -1, which skips the proxy; a port that is not numeric throws
        // NumberFormatException out of createEngine.
        int port = Integer.parseInt(proxyPort == null ? "-1" : proxyPort);
        // Both values are needed: with host set and port "8080" the engine gets setProxy(true,
        // host, 8080), but an empty host or a -1 port leaves the proxy untouched.
        if (!TextUtils.isEmpty(proxyHost) && port != -1) {
            if (seminoleApi != null) {
                seminoleApi.setProxy(true, proxyHost, port);

            }
        }
    }

    /**
     * 开始检测卡顿
     */
    private void detectInterrupt(String studentId) {
        // The lock stops a release from nulling the detector between the check and its use.
        // Without a classroom set up (reset creates the detector, leaving releases it) the call
        // does nothing.
        synchronized (stateLock) {
            if (interruptDetector == null) {
                return;
            }
            if (!interruptDetector.hasUser(studentId)) {
                // Only a user's first sighting registers them, with the shared listener; later
                // calls skip this.
                interruptDetector.addUser(studentId, interruptListener, 3L, true);
            }
            // Every call stamps the current time for this user, so repeated calls keep the user's
            // last-seen time current.
            interruptDetector.setLastTime(studentId, System.currentTimeMillis());
        }
    }



    private void releaseInterruptDetector() {
        synchronized (stateLock) {
            if (interruptDetector != null) {
                // Users are removed before the detector stops; the field is nulled even when it
                // was already null, so repeat releases are harmless.
                interruptDetector.removeAllUsers();
                interruptDetector.stop();
            }
            interruptDetector = null;
        }
    }


    /**
     * Each classroom set up or started gets a fresh stall detector.
     */
    private void reset() {
        synchronized (stateLock) {
            // The release and the new detector happen under one hold of the lock, so
            // detectInterrupt sees either the old detector or the started new one, never a stopped
            // one.
            releaseInterruptDetector();
            interruptDetector = new InterruptDetector();
            interruptDetector.start();
        }
    }
}
