/*
 * Holds the fixed method-name strings used on the bridge between native code and the page, such as
 * routing, room enter and exit, heartbeat, preloading, mixing release, mic and speaker control
 * with their responses, and view lifecycle. @Keep stops code shrinking from removing or renaming
 * the class. The value "heartbeat" matches the name AEBridgeInterceptor produces for an
 * "ipadcommon" host with "postHeartbeat". The room enter and exit values carry an "inner_" prefix,
 * while the others are plain names.
 */
package com.cyvonex.appengine.module_controller.bridge;

import androidx.annotation.Keep;

@Keep
public class AEInnerConstant {

    public static final String Method_router_page = "routePage";

    public static final String Method_inner_data = "data";
    public static final String Method_inner_mid = "mid";
    public static final String Method_inner_setUserId = "setUserId";
    public static final String Method_inner_nativeExit = "nativeExit";
    public static final String Method_inner_backKey = "backKey";
    public static final String Method_inner_quitroom = "quitroom";
    public static final String Method_inner_HeartBeat = "heartbeat";
    public static final String Method_inner_switchFeed = "switchFeed";
    public static final String Method_inner_preloadfile = "preloadfile";
    public static final String Method_inner_mixRelease = "mixRelease";
    public static final String Method_inner_enterRoom = "inner_enterRoom";
    public static final String Method_inner_exitRoom = "inner_exitRoom";
    public static final String Method_inner_switchPcm = "switchPcm";
    public static final String Method_inner_micCtrl = "micCtrl";
    public static final String Method_inner_speakerCtrl = "speakerCtrl";
    public static final String Method_inner_onMicCtrlResponse = "onMicCtrlResponse";
    public static final String Method_inner_onSpeakerCtrlResponse = "onSpeakerCtrlResponse";
    public static final String Method_inner_createView = "createView";
    public static final String Method_inner_resetView = "resetView";
    public static final String Method_inner_readyView = "readyView";
    public static final String Method_inner_releaseView = "releaseView";

}
