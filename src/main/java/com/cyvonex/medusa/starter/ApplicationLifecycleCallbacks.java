package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.res.Configuration;

/**
 * A module's hooks into the Application's lifecycle, dispatched by medusa.module.ModuleRegistry.
 */
public interface ApplicationLifecycleCallbacks {

    void onCreate(Application application);

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onLowMemory() {
    }

    default void onTrimMemory(int level) {
    }
}
