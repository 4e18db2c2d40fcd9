/*
 * Sets up the shared log store and the single ApmReport whose config carries device, user and
 * trace fields. initApm configures a 2 MiB unencrypted store in the app files directory that does
 * not upload immediately and ignores store errors, then registers the store with the report.
 * createApmReport is called again on every event to replace that report's config.
 */
package app.apm.report;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.nymph.ApmReport;
import cn.com.cyvonex.nymph.NymphRepositories;

import com.cyvonex.apm.bean.APMConfig;

import app.apm.util.DeviceUtils;

public class ApmInitializer {
    /**
     * Static and shared: the first createApmReport call constructs it, and each later call only
     * swaps in a new config.
     */
    public static ApmReport apmReport;
    public static ApmReport.Config reportConfig;

    /**
     * 初始化LogStore和ApmReport
     */
    public static void initApm(Context context, String traceKey, APMConfig config) {
        LogStore.Builder builder = new LogStore.Builder()
                .dir(context.getFilesDir().toString())
                .maxSize(2 * 1024 * 1024)
                .sugar("vk_test")
                .useEncrypt(false)
                .release(true)
                .immediatelyUpload(false)
                .listener(new NoOpLogStoreListener());
        NymphRepositories.initApmInstance(builder, createApmReport(context, traceKey, config));
    }

    /**
     * 创建或更新ApmReport
     */
    public static ApmReport createApmReport(Context context, String traceKey, APMConfig config) {
        reportConfig = new ApmReport.Config(context.getApplicationContext());
        // Falls back to app_apm when the config gives a blank service id.
        reportConfig.setServiceId(TextUtils.isEmpty(config.getServiceId()) ? "app_apm" : config.getServiceId());
        reportConfig.setAppVersion(DeviceUtils.getAppVersion(context));
        reportConfig.setHwId(DeviceUtils.getHardwareId());
        reportConfig.setGUID(DeviceUtils.getGuid(context));
        reportConfig.setOutsideIp("");
        reportConfig.setUserId(config.getUserId());//String
        reportConfig.setvTraceOnlyKey(traceKey);
        reportConfig.setOsCat("Android");
        reportConfig.setOsVer(DeviceUtils.getOsVersion());
        if (apmReport == null) {
            apmReport = new ApmReport(reportConfig);
        } else {
            apmReport.setConfig(reportConfig);
        }
        return apmReport;
    }
}
