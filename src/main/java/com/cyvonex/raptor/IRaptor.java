/*
 * Declares the control surface of a classroom engine. It covers version and token setup, engine
 * creation and destruction, classroom init, start and exit, audio and video frame input, and
 * runtime settings. It also covers callback registration and control commands passed as strings.
 * The nested classes hold the int codes meant for createEngine and setSdkMode.
 */
package com.cyvonex.raptor;

import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.seminole.ConfigParams;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;
import com.cyvonex.seminole.SignalApi;

public interface IRaptor {
    /**
     * Values for createEngine's appRole argument, as the createEngine doc links.
     */
    class AppRole {
        public final static int APP_TEACHER = 1;
        public final static int APP_STUDENT = 2;
        public final static int APP_PARENT = 3;
    }

    /**
     * Plain int constants; nothing in the interface checks that createEngine or setSdkMode
     * actually receives one of them.
     */
    class ClassroomType2 {
        public final static int CLASSROOM_ALTAR = 1;
        public final static int CLASSROOM_INVOKER = 2;
        public final static int CLASSROOM_ALTAR_V2 = 3;
    }

    class SdkMode2 {
        public final static int SDK_MODE_NORMAL = 1;
        public final static int SDK_MODE_SIGNAL = 2;
        public final static int SDK_MODE_MEDIA = 3;
    }

    /**
     * @return SignalApi 的实现
     * @deprecated
     */
    @Deprecated
    SignalApi getSignalInstance();


    /**
     * 获取Raptor的版本信息
     */
    String getVersion();

    /**
     * 设置accessToken
     */
    boolean setAccessToken(String token);

    /**
     * 创建Raptor引擎
     * appRole:{@link AppRole}
     */
    void createEngine(int appRole, int ClassroomType);

    /**
     * 检查是否启动教室
     */
    boolean initClassroom(String classroomRoomInfo);

    /**
     * 启动教室
     */
    boolean startClassroom(String classroomRoomInfo);


    /**
     * 离开教室
     */
    void exitClassroom();

    /**
     * 销毁Raptor引擎
     */
    boolean destroyEngine();

    /**
     * 设置log级别
     */
    void setDebug(int level);

    /**
     * Reports its outcome as a boolean, like setAccessToken, initClassroom and startClassroom,
     * where most setters here return void.
     */
    boolean setHostAddress(String hostAddress);

    /**
     * Frame size and rotation are passed as separate arguments beside the frame object, while
     * sendAudioFrame takes only the frame.
     */
    void sendVideoFrame(int width, int height, int rotation, ISVideoFrame iSVideoFrame);

    void sendAudioFrame(ISAudioFrame iSAudioFrame);

    /**
     * 设置网络信号强度
     */
    void setNetworkStatus(String level);

    /**
     * 应用前后台状态
     */
    void setAppStatus(String appStatus);


    /**
     * 接收服务端消息
     */
    void sendSignalMsg(String msg);

    /**
     * 设置是否是qoe模式
     */
    void setQOEMode(boolean qoeMode);

    /**
     * 设置SDK模式
     */
    void setSdkMode(int sdkMode);

    /**
     * 设置人脸识别模式
     */
    void setFaceEngineMode(boolean faceEngine);

    /**
     * Takes its payload as a single string, named json, instead of typed fields.
     */
    void setQoeEvent(String json);

    /**
     * 设置环境变量
     */
    void setEnvParams(ConfigParams key, String value);

    /**
     * 获取环境变量
     */
    String getEnvParams(ConfigParams key);

    void testEntry(String event);

    /**
     * 设置是否强制是扬声器播放
     */
    void setSpeakerMediaMode(boolean speakerMediaMode);


    /**
     * 请求接口统一注册回调
     */
    //> 注册RTC消息回调，SDK入口
    void registerSignalCallback(SignalCallback listener);

    //>注册Log回调
    void registerLogCallback(LogCallback listener);

    //>注册App端消息回调
    void registerAppCmdCallback(AppCmdCallback listener);


    /**
     * 回调接口统一注册回调
     */
    //> 请求老师相机响应回调
    void registerCameraCtrlResponseCallback(CameraCtrlResponseCallback listener);

    //> 请求老师麦克风响应回调
    void registerMicCtrlResponseCallback(MicCtrlResponseCallback listener);

    //> 请求扬声器响应回调
    void registerSpeakerCtrlResponseCallback(SpeakerCtrlResponseCallback listener);

    //> 视频数据回调
    void registerVideoDataCallBack(VideoDataCallBack listener);

    //> 音频数据回调
    void registerAudioDataCallBack(AudioDataCallBack listener);

    //> 教室状态变更回调
    void registerClassroomStateCallback(ClassroomStateCallback listener);

    /**
     * 网络代理相关接口
     * enabled :是否开启代理
     * host :代理ip
     * port :代理端口
     */
    void setPROXY(boolean enabled, String host, int port);

    //> 老师相机控制
    void cameraCtrl(String cmdInfo);

    //> 老师麦克风控制
    void micCtrl(String cmdInfo);

    //> 扬声器控制
    void speakerCtrl(String cmdInfo);

    //> 房间控制
    void roomCtrl(String cmdRoomCtrl);

    //> 外采控制
    void externalCtrl(String cmdInfo);
}
