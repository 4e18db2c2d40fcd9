/*
 * Entry point for the host app. init must run first. It stores the application context in a static
 * field, sets up the video cache and registers the replay bridge module. It can also turn on
 * WebView debugging, and it loads the ijkplayer native libraries and sets their logging.
 * getPlaybackPlayer then builds an independent player for each configuration.
 */
package com.cyvonex.playbacksdk.outer;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.playbacksdk.hybrid.ReplayModule;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.player.PlaybackPlayer;

import media.cache.PlaybackCacheManager;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

//todo 添加初始化错误回调
@Keep
public class PlaybackSdk {
    /**
     * Static and set only by init, so it stays null until init has run.
     */
    public static Context context;

    public static IPlaybackPlayer getPlaybackPlayer(PlaybackConfig playbackConfig) {
        // Each call returns a new PlaybackPlayer; nothing is cached or shared between
        // configurations.
        return new PlaybackPlayer(playbackConfig);
    }

    /**
     * 使用该SDK必须要调用的方法
     * @param application
     * @param isDebug
     */
    public static void init(Application application, boolean isDebug) {
        context = application.getApplicationContext();
        //初始化视频缓存
        PlaybackCacheManager.getInstance().init(application);
        //初始化混合开发过程中所涉及的一些参数
        initHybrid(application);
        //todo 后续测试不需要开启 需要关闭
        if (isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The KitKat check is needed because setWebContentsDebuggingEnabled exists only from
            // API 19, and debugging is switched on only when the caller passes isDebug.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //初始化ijk的库文件
        IjkMediaPlayer.loadLibrariesOnce(null);
        //todo 后续考虑是否去除
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        //设置ijk的日志级别
        IjkMediaPlayer.native_setLogLevel(8);
    }

    public static void initHybrid(Application application) {
        // Registering ReplayModule makes its handlers callable from hybrid pages; without it, the
        // page events never reach the EventBus.
        HyperEngine.registerModule(ReplayModule.class);
    }
}
