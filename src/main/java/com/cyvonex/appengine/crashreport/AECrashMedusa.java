/*
 * Sets up crash reporting when the application starts, using the loaded app configuration. If a
 * crash-report app id is configured, it initialises CrashReporter, marks development devices in
 * CrashReport, attaches the device uid as user data and sets the channel when one is given. The
 * other lifecycle callbacks do nothing.
 */
package com.cyvonex.appengine.crashreport;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import app.util.DeviceUtils2;
import com.cyvonex.appengine.vkconfig.ConfigBean;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.config2.AppConfig;
import app.crash.CrashReporter;

public class AECrashMedusa implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        ConfigBean config = AppConfig.getConfig();
        // Nothing is initialised unless both the config and its crash-report section exist.
        if (config != null && config.getVendor().getCrashReport() != null) {
            ConfigBean.Vendor.CrashUpload crashReport = config.getVendor().getCrashReport();
            // A null or empty app id skips all crash setup, including the user data and the
            // channel.
            if (!TextUtils.isEmpty(crashReport.getAppId())) {
                CrashReporter.getInstance().init(application, config.getVendor().getCrashReport().getAppId(), config.getVendor().getCrashReport().getDebugMode());
                CrashReport.setIsDevelopmentDevice(application, crashReport.getDevelopment());
                //在些设置初始化信息
                CrashReport.putUserData(application, "device_id", DeviceUtils2.getUid(application));
                if (!TextUtils.isEmpty(crashReport.getChannel())) {
                    CrashReport.setAppChannel(application, config.getVendor().getCrashReport().getChannel());
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
