/*
 * Process-wide singleton that wires APM reporting into an Android app. init stores the application
 * context, an app session id and the config, registers a PageTracker for activity callbacks, and
 * passes a trace key from buildAppInfo to ApmInitializer. Each later report rebuilds the shared
 * report config through refreshConfig, then hands the event, tracker and config to ApmReporter.
 * init must run first, because buildAppInfo and both report methods throw while the tracker is
 * unset.
 */
package app.apm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.apm.util.AppUtils;
import app.apm.report.ApmInitializer;
import app.apm.report.ApmReporter;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;

/**
 * APM使用入口类
 */

public class ApmEngine {
    public static final String TAG = "APMEngine";
    public static final String EMPTY_USER_ID = "00000000";
    public static final String SEPARATOR = "-";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile ApmEngine instance;
    public PageTracker lifecycleTracker;
    public Context context;
    public String sessionId = "";
    public APMConfig config;

    public static ApmEngine getInstance() {
        if (instance == null) {
            synchronized (ApmEngine.class) {
                if (instance == null) {
                    instance = new ApmEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Apm
     */
    public void init(Application application, APMConfig config) throws NullPointerException {
        if (application == null) {
            throw new NullPointerException("Application is null");
        }
        if (config == null) {
            throw new NullPointerException("APMConfig is null");
        }
        Log.e(TAG, "apm created");
        this.context = application.getApplicationContext();
        this.sessionId = AppUtils.generateId();
        this.config = config;
        lifecycleTracker = new PageTracker();
        application.registerActivityLifecycleCallbacks(lifecycleTracker);
        // A blank user id is replaced by the all-zero placeholder, so trace keys and report
        // configs carry the placeholder instead of an empty user.
        if (TextUtils.isEmpty(this.config.getUserId())) {
            this.config.setUserId(EMPTY_USER_ID);
        }
        // This must come after the tracker and config are assigned, because buildAppInfo throws
        // while either is null. If no activity has been created yet, the page session part of the
        // key is empty.
        ApmInitializer.initApm(application, buildAppInfo(), this.config);
    }


    /*更新APMConfig*/
    public void updateConfig(APMConfig config) {
        // A null config is ignored. Otherwise the report config is rebuilt at once with a new
        // trace key, which throws if init has not run.
        if (config == null) return;
        this.config = config;
        refreshConfig("");
    }


    /**
     * 生成串接信息记录
     */
    public String buildAppInfo() {
        if (lifecycleTracker == null || config == null) {
            throw new NullPointerException("请先初始化APMEngine!");
        }
        String productId = config.getProductId();
        String userId = config.getUserId();
        productId = productId == null ? "" : productId;
        // A blank id and the placeholder both become the placeholder; only a real id is encoded.
        userId = !TextUtils.isEmpty(userId) && !EMPTY_USER_ID.equals(userId) ? AppUtils.encodeUserId(userId) : EMPTY_USER_ID;
        StringBuffer buffer = new StringBuffer();
        String timestamp = AppUtils.generateId();
        // Joins six dash-separated fields, and the fifth is always empty. With product p1 and no
        // user the result is p1-00000000-<appSession>-<pageSession>--<id>, where the last field
        // comes from a new AppUtils.generateId call each time.
        return buffer.append(productId)//产品ID
                .append(SEPARATOR)
                .append(userId)//用户ID
                .append(SEPARATOR)
                .append(this.sessionId)//appSessionId
                .append(SEPARATOR)
                .append(lifecycleTracker.getPageSessionId())//pageSessionId
                .append(SEPARATOR)
                .append("")
                .append(SEPARATOR)
                .append(timestamp)
                .toString();
    }

    private void refreshConfig(String traceKey) {
        if (TextUtils.isEmpty(config.getUserId())) {
            config.setUserId(EMPTY_USER_ID);
        }
        // An empty trace key is replaced by a newly built one, so each untraced event rebuilds the
        // key with a fresh trailing field.
        traceKey = TextUtils.isEmpty(traceKey) ? buildAppInfo() : traceKey;
        ApmInitializer.createApmReport(context, traceKey, config);
    }

    /**
     * 事件上报
     */
    public void reportEvent(EventType eventType, String type, JSONObject payload) {
        if (eventType == null && TextUtils.isEmpty(type)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }

        if (lifecycleTracker == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }

        // An event is dropped silently, with no exception, if its payload is null or rejected or
        // if the tracker flags low storage.
        if (payload != null
                && AppUtils.isValidContent(payload.toString())
                && !lifecycleTracker.getLowStorage()) {
            refreshConfig("");
            ApmReporter.getInstance().writeEvent(context, lifecycleTracker, config, eventType, type, payload);
        }
    }

    /**
     * 事件上报 带有traceKey
     */
    public void reportEventWithTrace(String traceKey, EventType eventType, String type, JSONObject payload) {
        if (eventType == null && TextUtils.isEmpty(type)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }

        if (lifecycleTracker == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }

        if (payload != null
                && AppUtils.isValidContent(payload.toString())
                && !lifecycleTracker.getLowStorage()) {
            // The caller's trace key becomes the report config's trace key. An empty one falls
            // back to buildAppInfo, as in reportEvent.
            refreshConfig(traceKey);
            ApmReporter.getInstance().writeTraceEvent(context, lifecycleTracker, traceKey, config, eventType, type, payload);
        }
    }

}
