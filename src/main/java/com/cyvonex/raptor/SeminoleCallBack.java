/*
 * Receives engine events as callbacks. These cover classroom and signal state, preview and remote
 * video frames as raw bytes with their width and height, and remote audio data and volume. They
 * also cover app data, control responses, and connection and init state.
 */
package com.cyvonex.raptor;

import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.seminole.ISVideoFrame;

public interface SeminoleCallBack {

    void onClassroomState(String action);

    void onPriviewVideoFrame(String userId, byte[] data, int width, int height);

    /**
     * The only method that returns a value: it gives back an ISVideoFrame for the preview frame
     * data it is passed.
     */
    ISVideoFrame onPreProcessPriviewVideoFrame(String userId, byte[] data, int width, int height);

    void onRemoteVideoFrame(String userId, byte[] data, int width, int height);

    void onRemoteAudioFrame(String userId, byte[] data);

    void onRemoteAudioVolume(String userId, int volume);

    void onAppData(String fromUserId, int timestamp, String AppData);

    void onRemoteAppData(String fromUserId, int timestamp, String AppData);

    void onCameraCtrlResponse(String cameraResponse);

    void onMicCtrlResponse(String micResponse);

    void onSpeakerCtrlResponse(String speakerResponse);

    void onSignalState(String userId, int SignalState, String uid);

    void onConnectionState(NetWorkCallBack.LinkState LinkState, String message);

    void onCoreInitState(String message);

    void sc(String type, String loginfo);

}
