/*
 * Sets up the app once for each process. It always records the application context, then, in the
 * main process only, starts routing, Flutter, accounts, analytics, remote config, the login texts
 * and the hybrid web engine in that order. A LiveData of the current student id is observed
 * forever, so each new id is saved and its cookies are refreshed. The reset methods pass a new
 * user id (plus a token or student id) on to the logger, APM, playback, crash reporter and room
 * kit.
 */
package com.cyvonex.dinotv;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.libs.hyper.HyperEngine;
import com.idlefish.flutterboost.FlutterBoost;


import app.analytics.ApmTracker;
import app.core.AccountPrefs;
import app.core.AccountStateObserver;
import app.core.AppBuildConfig;
import app.core.AppNav;
import app.core.EmasEventListener;
import app.core.ExtraDataJsonDeserializer;
import app.core.FlutterBoostLifecycleListener;
import app.core.FlutterNativeRouter;
import app.core.RouteDegradeStrategy;
import app.core.ServerUrls;
import app.core.UserInfoHelper;
import app.core.WebUrlInterceptor;
import app.hybrid.engine.HybridEngine;
import app.live.pending.AccountManager;
import app.login.listeners.ContentTitleProvider;
import cn.com.cyvonex.libs.rookieconfig.RookieConfig;
import rookie.config.internal.RookieConfigHolder;
import routing.core.impl.base.Router;

/**
 * The program's start: sets up each part and hands on the app/core objects that join them.
 */
public class DinoTVApplication extends Application {

    public static Context BASE_APPLICATION;

    public static final MutableLiveData<String> curStudentIdLive = new MutableLiveData<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check so every process, not only the main one, can reach the
        // application context.
        BASE_APPLICATION = this;
        // Secondary processes stop here and start none of the parts below.
        if (!AppNav.isMainProcess(this)) {
            return;
        }
        app.config2.AppConfig.init(this, AppBuildConfig.configJson, AppBuildConfig.DEBUG);
        Router.getInstance().init(this, AppBuildConfig.appScheme);
        Router.getInstance().register("", new RouteDegradeStrategy(this));
        // the chosen student is kept, and its cookies go to the web pages and the classroom
        curStudentIdLive.observeForever(studentId -> {
            // observeForever has no lifecycle owner, so this observer lasts as long as the
            // process. Each posted id is saved first, then its cookies are applied and cached.
            AccountPrefs.saveCurrentStudentId(this, studentId);
            UserInfoHelper.getInstance().applyStudentCookies(false, studentId);
            UserInfoHelper.getInstance().cacheStudentCookies(studentId);
        });
        FlutterBoost.instance().init(new FlutterBoost.ConfigBuilder(this, new FlutterNativeRouter(this))
                .lifecycleListener(new FlutterBoostLifecycleListener(this)).build());

        AccountManager.INSTANCE.init(this);
        AccountManager.INSTANCE.registerExtraDeserializer(new ExtraDataJsonDeserializer(this));
        AccountManager.INSTANCE.getAccountStateLiveData().observeForever(new AccountStateObserver(this));
        // Reads the account id only after AccountManager.init above, so that init must stay first.
        ApmTracker.start(this, AccountManager.INSTANCE.getAccountId());
        // shell part (the modules' starts: logger, crash reporting, pay, open-class replay)
        app.support.AppBootstrap.init(this, AccountManager.INSTANCE.getAccountId());
        medusa.module.ModuleRegistry.dispatchCreate(this);
        // Each Sensors event is passed to BriroRioManager as its event-name and properties
        // strings. optString avoids a JSONException when either key is missing.
        com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance(this).addEventListener(event ->
                app.brirorio.BriroRioManager.getInstance(this).trackEvent(event.optString("event"), event.optString("properties")));
        app.brirorio.BriroRioManager.getInstance(this).startServiceIfNeeded();
        com.cyvonex.libraryeva.EvaluateService.getService().init(this, AppBuildConfig.DEBUG);

        // config part
        RookieConfigHolder.setInstance(new RookieConfig.Builder(this)
                .setListener(new EmasEventListener(this))
                .setAppKey(getString(R.string.emas_app_key))
                .setAppSecret(getString(R.string.emas_app_secret))
                .setBuildType(AppBuildConfig.DEBUG ? RookieConfig.BUILD_TYPE_DEV : RookieConfig.BUILD_TYPE_RELEASE)
                .setDebug(AppBuildConfig.DEBUG)
                .build());

        // login part
        ContentTitleProvider.INSTANCE.setOneLoginEnabled(true);
        // The login flags, titles and links are fixed values set on the shared
        // ContentTitleProvider singleton.
        ContentTitleProvider.INSTANCE.setWechatInstalled(true);
        ContentTitleProvider.INSTANCE.setPrivacyTitle("《隐私政策》");
        ContentTitleProvider.INSTANCE.setPrivacyUrl(ServerUrls.URL_PRIVACY_PROTOCOL);
        ContentTitleProvider.INSTANCE.setAgreementTitle("《用户协议》");
        ContentTitleProvider.INSTANCE.setAgreementUrl(ServerUrls.URL_USER_PROTOCOL);
        ContentTitleProvider.INSTANCE.setToken("dinotv-number-auth");

        // web container and hybrid engine part
        HybridEngine.Companion.getInstance().init2(this, AppBuildConfig.DEBUG);
        // Web URLs opened through HyperEngine pass through WebUrlInterceptor by default.
        HyperEngine.setDefaultUrlInterceptor(new WebUrlInterceptor(this));

    }

    /**
     * Gives the logger's common params the new user id and hands the same id to
     * ApmTracker.startWithUser.
     */
    public void resetVKLoggerCommonParams(String userId) {
        VKAELoggerClient.getInstance().setUserId(userId);
        ApmTracker.startWithUser(userId);
    }

    /**
     * Both the id and the token are written to PlaybackConfig2's static setters on every call.
     */
    public void resetOpenSDKParams(String userId, String token) {
        app.playback.config.PlaybackConfig2.setUserId(userId);
        app.playback.config.PlaybackConfig2.setToken(token);
    }

    public void resetCrashReportParams(String userId) {
        app.crash.CrashReporter.getInstance().setUserId(userId);
    }

    /**
     * Stores the student id in the static AEAccount.StudentId field, where any code that reads it
     * sees the new value.
     */
    public void resetRoomKit(String userId, String studentId) {
        com.cyvonex.appengine.module_controller.bean.AEAccount.StudentId = studentId;
    }
}
