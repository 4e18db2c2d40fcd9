/*
 * Relays events from the media and classroom layer to the callbacks registered on a RaptorEngine.
 * Each callback is looked up through the engine's static accessors at the moment the event
 * arrives. An event whose callback is not set is dropped. Remote video frames also feed the
 * engine's interrupt detection. The classroom release-end state clears the engine's API reference.
 */
package app.raptor;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.seminole.ISVideoFrame;
import app.raptor.util.RaptorLog;

public class SeminoleCallbackAdapter implements SeminoleCallBack {
    public final RaptorEngine session;

    public SeminoleCallbackAdapter(RaptorEngine session) {
        this.session = session;
    }

    public void onRemoteVideoFrame(String userId, byte[] data, int dataSize, int rotation) {
        if (RaptorEngine.getVideoDataCallback(session) != null) {
            RaptorEngine.getVideoDataCallback(session).onRemoteVideoFrame(userId, data, dataSize, rotation);
            // Interrupt detection is fed only when a video callback exists, so without one the
            // detector never hears about this user's frames.
            RaptorEngine.detectInterruptFor(session, userId);
        }
    }

    /**
     * Audio frames and volume levels pass through unchanged; unlike video, they do not feed
     * interrupt detection.
     */
    public void onRemoteAudioFrame(String userId, byte[] data) {
        if (RaptorEngine.getAudioDataCallback(session) != null) {
            RaptorEngine.getAudioDataCallback(session).onRemoteAudioFrame(userId, data);
        }
    }

    public void onRemoteAudioVolume(String userId, int volume) {
        if (RaptorEngine.getAudioDataCallback(session) != null) {
            RaptorEngine.getAudioDataCallback(session).onRemoteAudioVolume(userId, volume);
        }
    }

    public void onPriviewVideoFrame(String userId, byte[] data, int dataSize, int rotation) {
        if (RaptorEngine.getVideoDataCallback(session) != null) {
            RaptorEngine.getVideoDataCallback(session).onPriviewVideoFrame(userId, data, dataSize, rotation);
        }
    }

    public ISVideoFrame onPreProcessPriviewVideoFrame(String videoId, byte[] data, int dataSize, int rotation) {
        if (RaptorEngine.getVideoDataCallback(session) != null) {
        }
        return null;
    }

    public void onMicCtrlResponse(String response) {
        if (RaptorEngine.getMicCtrlCallback(session) == null) {
            return;
        }
        // Logging happens only after the early return above, so a response is logged only when a
        // mic callback is present.
        RaptorLog.debug("ray", new StringBuilder().append("MicCtrl ").append(response).toString());
        RaptorEngine.getMicCtrlCallback(session).onMicCtrlResponse(response);
    }

    public void onSpeakerCtrlResponse(String response) {
        if (RaptorEngine.getSpeakerCtrlCallback(session) == null) {
            return;
        }
        RaptorLog.debug("ray", new StringBuilder().append("SpeakerCtrl  ").append(response).toString());
        RaptorEngine.getSpeakerCtrlCallback(session).onSpeakerCtrlResponse(response);
    }

    public void onCameraCtrlResponse(String response) {
        if (RaptorEngine.getCameraCtrlCallback(session) == null) {
            return;
        }
        RaptorEngine.getCameraCtrlCallback(session).onCameraCtrlResponse(response);
    }

    public void onCoreInitState(String kCStatus) {
    }

    public void onConnectionState(NetWorkCallBack.LinkState cStatus, String msg) {
        if (RaptorEngine.getNetWorkCallback(session) != null) {
            RaptorEngine.getNetWorkCallback(session).onConnectionState(cStatus, msg);
        }
    }

    public void onClassroomState(String jsonString) {
        // The release-end state drops the engine's API reference before the null check, so it is
        // cleared even when no classroom-state callback is registered.
        if ("VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END".equals(jsonString)) {
            RaptorEngine.setSeminoleApi(session, null);
        }
        if (RaptorEngine.getClassroomStateCallback(session) == null) {
            return;
        }
        RaptorEngine.getClassroomStateCallback(session).onClassroomState(jsonString);
    }

    public void onRemoteAppData(String cmd, int status, String msg) {
        if (RaptorEngine.getSignalCallback(session) != null) {
            RaptorEngine.getSignalCallback(session).onRemoteAppData(cmd, status, msg);
        }
    }

    public void onAppData(String cmd, int status, String msg) {
        // App-data events go to the app-command callback, while remote app data and signal state
        // both go to the signal callback.
        if (RaptorEngine.getAppCmdCallback(session) == null) {
            return;
        }
        RaptorEngine.getAppCmdCallback(session).onAppData(cmd, status, msg);
    }

    public void onSignalState(String cmd, int status, String msg) {
        if (RaptorEngine.getSignalCallback(session) != null) {
            RaptorEngine.getSignalCallback(session).onSignalState(cmd, status, msg);
        }
    }

    public void sc(String clientSnapshot, String callStack) {
        if (RaptorEngine.getLogCallback(session) != null)
            RaptorEngine.getLogCallback(session).sc(clientSnapshot, callStack);
    }
}
