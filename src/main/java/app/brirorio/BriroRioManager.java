package app.brirorio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.cyvonex.app.brirorio_manager.BriroRioBean;
import com.cyvonex.app.brirorio_manager.BriroRioService;

import java.util.ArrayList;

/**
 * Holds track beans, registered paths and the current bean. One shared instance is created lazily
 * through getInstance.
 */
public class BriroRioManager {

    public Context context;
    public static BriroRioManager instance;

    public boolean running = false;
    /**
     * pollInterval and enabled are static, so every instance shares them.
     */
    public static int pollInterval = 100;
    public static boolean enabled = true;


    public ArrayList<BriroRioBean> beans = new ArrayList<>();

    public ArrayList<String> paths = new ArrayList<>();

    public BriroRioBean currentBean;


    public BriroRioManager(Context context) {
        this.context = context;
    }


    /**
     * Only the context from the first call is kept. Later calls return the same instance and
     * ignore their argument.
     */
    public static BriroRioManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BriroRioManager.class) {
                if (instance == null) {
                    instance = new BriroRioManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Starts BriroRioService only on API 23 and up, only when overlay permission is granted,
     * and only if it is not already listed as running.
     */
    private void startServiceIfNeeded() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (!Settings.canDrawOverlays(context)) {
            return;
        }

        boolean serviceRunning = isServiceRunning(context, BriroRioService.class.getName());

        if (!serviceRunning) {
            Intent intent = new Intent(context, BriroRioService.class);
            context.startService(intent);
        }
    }

    public BriroRioBean getCurrentBean() {
        return currentBean;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPollInterval(int interval) {
        pollInterval = interval;
    }

    public void setEnabled(boolean enabled) {
        BriroRioManager.enabled = enabled;
    }

    public void addPath(String path) {
        paths.add(path);
    }

    public ArrayList<BriroRioBean> getBeans() {
        return beans;
    }

    private boolean isServiceRunning(Context context, String className) {
        // An empty or null class name counts as not running.
        if ("".equals(className) || className == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services reported by ActivityManager are scanned.
        ArrayList<ActivityManager.RunningServiceInfo> runningServices = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(30);
        for (int werkId = 0; werkId < runningServices.size(); werkId++) {
            if (runningServices.get(werkId).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public void trackEvent(String event, String values) {
    }
}
