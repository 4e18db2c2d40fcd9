/*
 * Keeps a process-wide collector of tracked events and starts the overlay service that shows them.
 * getInstance lazily builds one shared instance, using double-checked locking on the volatile
 * field. trackEvent turns each event name and its JSON property string into a BriroRioBean and
 * resolves its id. It appends the bean to beans unless collection is disabled or that id was
 * registered through addPath. startServiceIfNeeded launches BriroRioService once overlay drawing
 * is allowed. enabled and pollInterval are static, so every instance shares them.
 */
package app.brirorio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.cyvonex.app.brirorio_manager.BriroRioBean;
import com.cyvonex.app.brirorio_manager.BriroRioService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BriroRioManager {

    public Context context;
    public static volatile BriroRioManager instance;

    public boolean running = false;
    public static int pollInterval = 100;
    public static boolean enabled = true;


    public ArrayList<BriroRioBean> beans = new ArrayList<>();

    public ArrayList<String> paths = new ArrayList<>();

    public BriroRioBean currentBean;


    public BriroRioManager(Context context) {
        this.context = context;
    }


    /**
     * The first caller's context is kept for the singleton's lifetime; later calls return the same
     * instance and ignore their context argument.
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
    public void startServiceIfNeeded() {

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
        if ("".equals(className) || className == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services the system reports are scanned, so a matching service
        // beyond that count is treated as not running.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(30);
        for (int werkId = 0; werkId < runningServices.size(); werkId++) {
            if (runningServices.get(werkId).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public void trackEvent(String event, String values) {
        BriroRioBean bean = new BriroRioBean();
        bean.event = event;
        bean.properties = values;
        try {
            // The event_id from the JSON wins, and a missing key falls back to the event name;
            // text that is not valid JSON falls back the same way through the catch. Example:
            // trackEvent("click", "{\"event_id\":\"a1\"}") gives eventId "a1", while
            // trackEvent("click", "oops") gives "click".
            bean.eventId = new JSONObject(values).optString("event_id", event);
        } catch (Exception e) {
            bean.eventId = event;
        }
        // Types filtered out from the viewer (addPath) are not kept.
        if (!enabled || paths.contains(bean.eventId)) {
            return;
        }
        // currentBean moves only when a bean is actually appended, so it points at the most
        // recently kept event, never at a filtered one.
        currentBean = bean;
        beans.add(bean);
    }
}
