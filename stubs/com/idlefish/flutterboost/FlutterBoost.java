/* Stand-in for flutter_boost 1.x's FlutterBoost: keeps the app's configuration (its native router
   and lifecycle listener). Flutter is an engine that does not run here: init goes through the
   engine's lifecycle at once, so the app's listener adds its event listeners as it would. */
package com.idlefish.flutterboost;

import android.app.Application;
import android.content.Context;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.Map;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private Platform platform;

    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void init(Platform platform) {
        this.platform = platform;
        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) {
            listener.beforeCreateEngine();
            listener.onEngineCreated();
            listener.onPluginsRegistered();
        }
    }

    public Platform platform() {
        return platform;
    }

    public static class Platform {
        public final Application application;
        public final INativeRouter router;
        public final BoostLifecycleListener lifecycleListener;

        Platform(Application application, INativeRouter router, BoostLifecycleListener lifecycleListener) {
            this.application = application;
            this.router = router;
            this.lifecycleListener = lifecycleListener;
        }

        /** A Flutter page asks for a native page: the app's router opens it. */
        public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
            router.openContainer(context, url, urlParams, requestCode, exts);
        }
    }

    public static class ConfigBuilder {
        private final Application application;
        private final INativeRouter router;
        private BoostLifecycleListener lifecycleListener;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, lifecycleListener);
        }
    }
}
