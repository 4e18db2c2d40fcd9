/*
 * Follows activity lifecycle callbacks to know which page is in front and whether device storage
 * is low. Creating an activity builds a page record with a new page session id, the title and the
 * class name; resuming switches back to an existing record; destroying drops it. ApmEngine puts
 * the current page's session id into trace keys and skips reports while lowStorage is set. The
 * storage check runs only when an activity is created.
 */
package app.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import app.apm.util.AppUtils;

import com.cyvonex.apm.bean.PageInfoBean;
import com.cyvonex.apm.eventenum.EventType;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks one PageInfoBean per live activity, keyed by the activity's hashCode. currentPage is
 * whichever activity was last created or resumed, or null after that activity is destroyed.
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PageTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "APMActivityProxy";
    public ConcurrentHashMap<Integer, PageInfoBean> pages = new ConcurrentHashMap<>();
    public PageInfoBean currentPage;
    public boolean lowStorage = false;
    /**
     * One GiB. checkLowStorage treats free space below three times this value as low, and
     * reportLowStorage divides by it to express gigabytes.
     */
    public long storageThreshold = 1024 * 1024 * 1024;

    /***
     * 获取当前页面
     */
    public String getCurrentPageName() {
        return currentPage == null ? "" : currentPage.getCurrentPageName();
    }

    public String getPageSessionId() {
        return currentPage == null ? "" : currentPage.getPageSessionId();
    }

    public String getCurrentPageUrl() {
        return currentPage == null ? "" : currentPage.getCurrentPageUrl();
    }

    public boolean getLowStorage() {
        return lowStorage;
    }

    private boolean checkLowStorage() {
        long usableSpace = Environment.getDataDirectory().getFreeSpace();
        // For example, 2.5 GiB free is under the 3 GiB limit, so it is reported and true is
        // returned.
        if (usableSpace < storageThreshold * 3) {
            reportLowStorage(usableSpace);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity == null) return;
        // reportLowStorage runs inside checkLowStorage, before this assignment. The event it sends
        // through ApmEngine is therefore gated by the flag from the previous check.
        lowStorage = checkLowStorage();
        int pageBeanKey = activity.hashCode();
        String pageSessionId = AppUtils.generateId();
        currentPage = new PageInfoBean();
        currentPage.setPageSessionId(pageSessionId);
        currentPage.setCurrentPageName(activity.getTitle().toString());
        currentPage.setCurrentPageUrl(activity.getComponentName().getClassName());
        pages.put(pageBeanKey, currentPage);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            int pageBeanKey = activity.hashCode();
            // Only activities recorded by onActivityCreated can become current; an unknown hash
            // leaves currentPage unchanged.
            if (pages != null && pages.containsKey(activity.hashCode())) {
                currentPage = pages.get(pageBeanKey);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) return;
        int pageBeanKey = activity.hashCode();
        PageInfoBean destroyedPage = pages.remove(pageBeanKey);
        // Destroying the activity that owns currentPage clears it. Page getters return "" until
        // the next create or resume.
        if (currentPage != null && currentPage == destroyedPage) {
            currentPage = null;
        }
    }

    private void reportLowStorage(long usableSpace) {
        JSONObject json = new JSONObject();
        try {
            // Integer division truncates: 2684354560 bytes free divided by 1073741824 gives "2G".
            json.put("freeStorage", usableSpace / storageThreshold + "G");
            json.put("msg", "storage is full");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This throws if ApmEngine has not been initialized, because reportEvent requires its
        // tracker.
        ApmEngine.getInstance().reportEvent(EventType.other, "apm", json);
    }
}
