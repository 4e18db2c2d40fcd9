/*
 * Turns report calls into log messages for the APM store and builds the app info text those
 * messages return. writeEvent and writeTraceEvent wrap their arguments in a message and write it
 * to the instance registered by ApmInitializer.initApm, so they depend on that call having run.
 * The message classes call the static buildAppInfo later to produce device, user, network and page
 * fields.
 */
package app.apm.report;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.nymph.NymphRepositories;

import com.cyvonex.apm.R;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.bean.NymphBasefConfig;
import com.cyvonex.apm.eventenum.EventType;

import com.google.gson.Gson;

import app.apm.ApmEngine;
import app.apm.PageTracker;
import app.apm.util.DeviceUtils;

import org.json.JSONObject;

public class ApmReporter {

    public volatile static ApmReporter instance;

    public static ApmReporter getInstance() {
        if (instance == null) {
            synchronized (ApmReporter.class) {
                if (instance == null) {
                    instance = new ApmReporter();
                }
            }
        }
        return instance;
    }

    public void writeEvent(Context context,
                           PageTracker pageTracker,
                           APMConfig config,
                           EventType eventType,
                           String type,
                           JSONObject payload) {
        EventMessage message = new EventMessage(this, type, eventType, payload, context, pageTracker, config);
        NymphRepositories.getApmInstance().write(message);
    }

    public void writeTraceEvent(Context context,
                                PageTracker pageTracker,
                                String traceKey,
                                APMConfig config,
                                EventType eventType,
                                String type,
                                JSONObject payload) {
        TraceEventMessage message = new TraceEventMessage(this, type, eventType, payload, context, pageTracker, config, traceKey);
        NymphRepositories.getApmInstance().write(message);
    }

    /**
     * Returns an empty string when there is no context. A blank service id becomes app_apm, and a
     * blank trace key is replaced by a new one from ApmEngine.
     */
    private String buildAppInfoJson(Context context, PageTracker pageTracker, String userId, String serviceId, String traceOnlyKey) {
        if (context == null) {
            return "";
        }
        NymphBasefConfig config = new NymphBasefConfig();
        config.setServiceId(TextUtils.isEmpty(serviceId) ? "app_apm" : serviceId);
        config.setAppVer(DeviceUtils.getAppVersion(context));
        config.setHwId(DeviceUtils.getHardwareId());
        config.setGUID(DeviceUtils.getGuid(context));
        config.setOutsideIp("");
        config.setUserId(userId);//String
        config.setvTraceOnlyKey(TextUtils.isEmpty(traceOnlyKey) ? ApmEngine.getInstance().buildAppInfo() : traceOnlyKey);
        config.setOsCat("Android");
        config.setOsVer(DeviceUtils.getOsVersion());
        config.setNetType(DeviceUtils.getNetworkType(context));
        config.setApmVersion(context.getResources().getString(R.string.apmVersion));
        // Without a tracker, the page URL and name stay unset in the serialized output.
        if (pageTracker != null) {
            config.setPageUrl(pageTracker.getCurrentPageUrl());
            config.setPageName(pageTracker.getCurrentPageName());
        }
        // Gson writes the object as {...}, so dropping the first and last characters leaves only
        // the comma-separated members; for example {"a":1} becomes "a":1.
        String appInfo = new Gson().toJson(config);
        // 去掉序列化结果首尾的字符
        return appInfo.substring(1, appInfo.length() - 1);
    }

    /**
     * Static bridge that lets the message classes reach the private builder through a reporter
     * instance.
     */
    public static String buildAppInfo(ApmReporter reporter, Context context, PageTracker pageTracker, String userId, String serviceId, String traceKey) {
        return reporter.buildAppInfoJson(context, pageTracker, userId, serviceId, traceKey);
    }
}
