/*
 * Implements every activity lifecycle hook but acts on only two. Creation and destruction each log
 * the activity's simple class name through RookieLogger at debug level. The started, resumed,
 * paused, stopped and save-state hooks are empty.
 */
package rookie.config.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by RookieConfig with the Application; it only logs the activities' lifecycle.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getSimpleName drops the package, so com.example.MainActivity logs as "onActivityCreated
        // MainActivity".
        RookieLogger.debug("onActivityCreated " + activity.getClass().getSimpleName());
    }

    /**
     * Left empty because the interface requires every hook to be implemented.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        RookieLogger.debug("onActivityDestroyed " + activity.getClass().getSimpleName());
    }
}
