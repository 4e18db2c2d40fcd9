package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.res.Configuration;

/**
 * A module's hooks into the Application's lifecycle, dispatched by medusa.module.ModuleRegistry.
 */
public interface ApplicationLifecycleCallbacks {

    void onCreate(Application application);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
