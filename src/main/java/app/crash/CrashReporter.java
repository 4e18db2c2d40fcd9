/*
 * Process-wide front end to the Bugly crash SDK. init must run first: it stores the Context and
 * registers a CrashCallback. When a crash is handled, that callback reads this object's extra data
 * map and app callback, so both are read at that point rather than fixed when init runs. setUserId
 * and setExtraData push their values to Bugly and also keep them here. setExtraData uses the
 * Context stored by init for each entry it pushes.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvonex.appengine.crashreport.VKCrashCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashReporter {

    /**
     * getInstance uses double-checked locking, and that needs volatile so another thread never
     * sees a half-built instance.
     */
    private volatile static CrashReporter instance = null;

    private Context context;

    private VKCrashCallBack callBack;

    /**
     * getUserId returns this value until setUserId receives a non-empty id.
     */
    private String userId = "00000000";

    private Map<String, String> extraData = new HashMap<>();

    Map<String, String> getExtraData() {
        return extraData;
    }

    VKCrashCallBack getCallBack() {
        return callBack;
    }

    public String getUserId() {
        return userId;
    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String crashAppId, boolean debug) {
        this.context = context;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setCrashHandleCallback(new CrashCallback(this));
        CrashReport.initCrashReport(context, crashAppId, debug, strategy);
    }


    Map<String, String> buildCrashInfo(int category, String name, String msg, String stack) {
        Map<String, String> figures = new HashMap<>();
        figures.put("crashName", name);
        figures.put("crashMsg", msg);
        // The category is turned into a string, so 3 becomes "3", because every value in this map
        // is a String.
        figures.put("crashCategory", category + "");
        figures.put("crashStack", stack);
        return figures;
    }


    public void setUserId(String userId) {
        // A null or empty id is ignored, and both Bugly and the stored id keep their earlier
        // value.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CrashReport.setUserId(userId);
        this.userId = userId;
    }

    public void setCallBack(VKCrashCallBack callBack) {
        this.callBack = callBack;
    }

    public void setExtraData(Map<String, String> extraData) {
        // A null or empty map is ignored, and the previous map stays in place. Otherwise the given
        // map object itself becomes the extra data that is read when a crash is handled.
        if (extraData != null && extraData.size() > 0) {
            this.extraData = extraData;
            Iterator<Map.Entry<String, String>> entries = extraData.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                String key = entry.getKey();
                String value = entry.getValue();
                CrashReport.putUserData(context, key, value);
            }
        }
    }
}
