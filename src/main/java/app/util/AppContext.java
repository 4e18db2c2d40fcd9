package app.util;

import android.app.Application;

/**
 * The application, for code with no context at hand, and the switch for the app's disk logging.
 */
public class AppContext {
    public static Application application;
    private static boolean enabled;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppContext.enabled = enabled;
    }
}
