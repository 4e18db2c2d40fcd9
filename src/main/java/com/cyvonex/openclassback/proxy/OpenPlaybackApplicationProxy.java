package com.cyvonex.openclassback.proxy;

import android.app.Application;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;
import com.cyvonex.openclassback.net.HostConfig;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;

import app.core.AppBuildConfig;
import app.core.AppNav;
import com.cyvonex.dinotv.EnvConfig;
import app.playback.common.PlaybackSensorTracker;

/**
 * The open-class replay's start, run by medusa.module.ModuleRegistry: the environment's hosts, the replay's
 * analytics and the playback SDK.
 */
public class OpenPlaybackApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        HostConfig.setEnv(AppNav.envName(EnvConfig.ENV));
        PlaybackSensorTracker.init(application);
        PlaybackSdk.init(application, AppBuildConfig.DEBUG);
    }
}
